/*
 * List entry of one of three kinds, header text, company or message, set by whichever constructor
 * runs. getType tells which getter holds the data; the other two return null.
 */
package com.telvefen.models;

public class MainItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_MESSAGE = 2;

    private final int type;
    private String headerTitle;
    private Companies company;
    private Message message;

    public MainItem(String headerTitle) {
        this.type = TYPE_HEADER;
        this.headerTitle = headerTitle;
    }

    public MainItem(Companies company) {
        this.type = TYPE_COMPANY;
        this.company = company;
    }

    public MainItem(Message message) {
        this.type = TYPE_MESSAGE;
        this.message = message;
    }

    public int getType() { return type; }
    public String getHeaderTitle() { return headerTitle; }
    public Companies getCompany() { return company; }
    public Message getMessage() { return message; }
}
