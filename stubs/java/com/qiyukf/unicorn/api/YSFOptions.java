// Stand-in for Qiyu's YSFOptions (the Qiyu customer-service SDK is not served here): the options
// handed to Unicorn.init.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UnicornGifImageLoader gifImageLoader;
}
