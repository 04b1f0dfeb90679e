package com.peldarix.d2clibrary.http.EncryptUtils;

/**
 * Body of the encrypted calls: {"content": HttpEncryptUtil.appEncrypt(json)}.
 */
public class RcReqDto {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
