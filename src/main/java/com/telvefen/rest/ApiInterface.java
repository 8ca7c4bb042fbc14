/*
 * Declares the Retrofit endpoints the app calls, resolved against the base URL that ApiClient
 * gives Retrofit. Each method returns an unexecuted Call, which the caller runs with execute or
 * enqueue. Requests use three body styles: form fields for the USSD and follow actions, JSON
 * bodies through the Gson converter for login and registration, and multipart parts for creating
 * posts.
 */
package com.telvefen.rest;

import com.telvefen.models.ApiResponse;
import com.telvefen.models.Companies;
import com.telvefen.models.DataModel;
import com.telvefen.models.LoginBody;
import com.telvefen.models.LoginResponse;
import com.telvefen.models.MessagesResponse;
import com.telvefen.models.PostResponse;
import com.telvefen.models.RegisterBody;
import com.telvefen.models.RegisterResponse;
import com.telvefen.models.StatusItem;
import com.telvefen.models.USSDMenu;
import com.telvefen.models.VerticalModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("companies/grouped")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<VerticalModel>> getCompanyData();

    @GET("smartsliders")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<List<DataModel>> getSliders();

    /**
     * Retrofit URL-encodes the companyID string into the path segment, so a value such as "a b"
     * becomes "a%20b".
     */
    @GET("smartstatus/{companyID}")
    Call<List<DataModel>> getStatus(@Path("companyID") String companyID);

    /**
     * Takes the same three fields as sendUSSD plus coordinates but posts to a different path. The
     * doubles are written into the form body as their decimal string form.
     */
    @FormUrlEncoded
    @POST("send-ussd")
    Call<USSDMenu> sendUSSDWithLocation(
            @Field("sessionId") String sessionId,
            @Field("identifier") String identifier,
            @Field("input") String input,
            @Field("latitude") double latitude,
            @Field("longitude") double longitude
    );

    @FormUrlEncoded
    @POST("ussd")
    Call<USSDMenu> sendUSSD(
            @Field("sessionId") String sessionId,
            @Field("identifier") String identifier,
            @Field("input") String input
    );

    /**
     * The Gson converter from ApiClient serializes RegisterBody to JSON, and the response JSON is
     * parsed into RegisterResponse.
     */
    @POST("register_telvefen_user")
    Call<RegisterResponse> registerUser(@Body RegisterBody user);

    @FormUrlEncoded
    @POST("follow-company")
    Call<ApiResponse> followCompany(
            @Field("user_id") int userId,
            @Field("company_id") String companyId
    );

    @POST("login_telvefen_user")
    Call<LoginResponse> loginUser(@Body LoginBody loginBody);

    @GET("companies")
    Call<List<Companies>> getCompanies();

    @GET("companies/search")
    Call<List<Companies>> searchCompanies(@Query("query") String query);

    @GET("companies/{userId}")
    Call<List<Companies>> getCompaniesLoginInUser(@Path("userId") int userId);

    @GET("users/{userId}/messages")
    Call<MessagesResponse> getUserMessages(@Path("userId") int userId);

    @GET("smartstatus/feed/{userId}")
    Call<List<StatusItem>> getUserStatuses(@Path("userId") int userId);


    /**
     * The caller builds title, description and company id as RequestBody, and they travel as named
     * text parts. The images list has no part name, so Retrofit requires each MultipartBody.Part
     * to carry its own name. An empty list sends only the text parts.
     */
    @Multipart
    @POST("posts/create")
    Call<PostResponse> createPost(
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("company_id") RequestBody companyId,
            @Part List<MultipartBody.Part> images
    );
    /**
     * Call<Void> discards the response body, so the caller must read success from the Response
     * status code.
     */
    @DELETE("messages/{id}")
    Call<Void> deleteMessage(@Path("id") long messageId);


    /**
     * Single-image variant of createPost on its own path; the part must also carry its own name.
     */
    @Multipart
    @POST("posts/create-single")
    Call<PostResponse> createPostSingle(
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("company_id") RequestBody companyId,
            @Part MultipartBody.Part images // Accept single image
    );
}
