package com.telvefen.models;

public class UserMessagesResponse  {

}
