/*
 * Marks a request field as a form parameter named by value; runtime retention lets BaseRequest
 * find it by reflection.
 */
package com.selrovan.usersdk.net.comm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数，value 为参数名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {
    String value();
}
