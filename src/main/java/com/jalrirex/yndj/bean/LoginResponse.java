/*
 * Holds a login reply: the user data plus a string code and message.
 */
package com.jalrirex.yndj.bean;

public class LoginResponse {
    public UserInfo data;
    public String code;
    public String message;

}
