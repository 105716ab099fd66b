/*
 * Holds an error code and its message as two public, mutable fields.
 */
package com.selrovan.usersdk.model;

public class ErrorMsg {

    public int code;
    public String message;

    public ErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
