package com.lorrilio.today.news.model.response;

/**
 * The status every server reply carries: errno 0 is success, otherwise info says why.
 */
public class ResultResponse {
    private int errno;
    private String info;

    public int getErrno() {
        return errno;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Any non-zero errno, negative ones included, counts as a failure.
     */
    public boolean isSuccess() {
        return errno == 0;
    }
}
