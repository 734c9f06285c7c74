/*
 * Holds an int result code and its description, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the code and then the description, and the Parcel constructor
 * reads them back in that same order, so the two must change together. isSuccessful checks the
 * code against RESPONSE_SUCCESS alone.
 */
package com.huawei.poem.foundation.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HTTP result code and description
 */
public class HttpBaseResult implements Parcelable {
    /**
     * 成功
     */
    public static final int RESPONSE_SUCCESS = 200;
    /**
     * 请求错误
     */
    public static final int RESPONSE_ERROR = 400;
    /**
     * 参数校验异常
     */
    public static final int RESPONSE_CHECK_ERROR = 403;

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<HttpBaseResult> CREATOR = new Creator<HttpBaseResult>() {
        @Override
        public HttpBaseResult createFromParcel(Parcel in) {
            return new HttpBaseResult(in);
        }

        @Override
        public HttpBaseResult[] newArray(int size) {
            return new HttpBaseResult[size];
        }
    };
    /**
     * 结果码
     */
    private int resultCode;
    /**
     * 结果提示信息
     */
    private String resultDesc;

    public HttpBaseResult() {
    }

    protected HttpBaseResult(Parcel in) {
        this.resultCode = in.readInt();
        this.resultDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * 是否成功
     *
     * @return 成功或者失败
     */
    public boolean isSuccessful() {
        // Only 200 counts as success. The codes 400 and 403, any other code, and the default 0 all
        // return false.
        return getResultCode() == RESPONSE_SUCCESS;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        return "HttpBaseResult{" +
                "resultCode='" + this.resultCode + '\'' +
                ", resultDesc='" + this.resultDesc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeString(this.resultDesc);
    }
}
