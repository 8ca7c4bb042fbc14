/*
 * Checks post creation and message deletion by calling ApiClient's service synchronously with
 * execute() and asserting status codes and message texts. The two helpers build the multipart
 * fields: plain-text parts, and small PNG parts under the images[] name. The assertions rely on
 * server state kept between calls, such as post ids counting up from 1 and a deleted message
 * staying gone.
 */
package com.telvefen.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvefen.AppTest;
import com.telvefen.models.PostResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;

import java.util.List;

import retrofit2.Response;

/** The calls that no screen makes yet, each answered by the backend stand-in. */
public class ApiCallsTest extends AppTest {

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static MultipartBody.Part image(String name) {
        // The three bytes are arbitrary; the part counts as an image only because its headers
        // carry a filename.
        return MultipartBody.Part.createFormData("images[]", name, RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
    }

    @Test
    public void postsAreCreatedWithTheirImagesAndNeedATitle() throws Exception {
        Response<PostResponse> post = ApiClient.getApiService()
                .createPost(text("Holiday hours"), text("Closed at noon"), text("1"), List.of(image("a.png"), image("b.png"))).execute();
        assertEquals(201, post.code());
        assertTrue(post.body().isSuccess());
        assertEquals("Post 1 created with 2 image(s)", post.body().getMessage());

        Response<PostResponse> single = ApiClient.getApiService()
                .createPostSingle(text("Outage"), text("Saturday"), text("2"), image("c.png")).execute();
        assertEquals("Post 2 created with 1 image(s)", single.body().getMessage());

        // A title of one space is blank once trimmed, so the post is refused with 422 and not
        // stored.
        assertEquals(422, ApiClient.getApiService().createPostSingle(text(" "), text("x"), text("2"), image("d.png")).execute().code());
    }

    @Test
    public void deletingAMessageRemovesItOnce() throws Exception {
        assertEquals(204, ApiClient.getApiService().deleteMessage(3).execute().code());
        // The first call already removed message 3, so this second call finds nothing.
        assertEquals(404, ApiClient.getApiService().deleteMessage(3).execute().code());
        assertEquals(3, ApiClient.getApiService().getUserMessages(1).execute().body().getMessages().size());
    }
}
