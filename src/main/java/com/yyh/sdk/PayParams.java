/*
 * Holds the fields of one payment order.
 */
package com.yyh.sdk;

/**
 * 支付参数
 */
public class PayParams {
    public double price; // 单位：元
    public String waresName;
    public int waresId;
    public String cpOrderId;
    public String cpPrivateInfo;
    public String notifyUrl;

    @Override
    public String toString() {
        // Fields are joined as name=value pairs separated by &. A null field prints as the text
        // null, and price prints as a double, so six yuan appears as price=6.0.
        return "price=" + price + "&waresName=" + waresName + "&waresId=" + waresId + "&cpOrderId=" + cpOrderId
                + "&cpPrivateInfo=" + cpPrivateInfo + "&notifyUrl=" + notifyUrl;
    }
}
