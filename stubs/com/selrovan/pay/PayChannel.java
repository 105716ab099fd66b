// Billing stand-in for the payment SDK (com.selrovan.pay): the pay channels its callers name.
package com.selrovan.pay;

public enum PayChannel {
    WECHAT_H5_CHANNEL, ALIPAY_CHANNEL
}
