/*
 * Two-way result callback: success delivers a BaseResponse, failure passes no details.
 */
package com.melmetec.tchat.http.ss;

import com.melmetec.tchat.http.ss.response.BaseResponse;

public interface VolleyResponse {

    public abstract void responseSuccess(BaseResponse respBean);

    public abstract void responseFail();

}
