package com.platform.oms.net.commontype;

import com.platform.oms.net.OMSHttpRequest;
import com.platform.oms.net.OMSHttpResponse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Only for data response: [code,errorMsg,data]
 *
 */
public abstract class CommonResponseRequest<T> extends OMSHttpRequest<CommonResponse<T>> {
    public CommonResponseRequest() {
        super();
    }

    public CommonResponseRequest(String url, OMSHttpResponse.ResponseListener responseListener) {
        super(url, responseListener);
    }

    public CommonResponseRequest(String url, HashMap<String, String> header, OMSBody body, OMSHttpResponse.ResponseListener responseListener) {
        super(url, header, body, responseListener);
    }

    public CommonResponseRequest(String url, HashMap<String, String> header, OMSBody body, int connectTimeout, int readTimeout, int retry, OMSHttpResponse.ResponseListener responseListener) {
        super(url, header, body, connectTimeout, readTimeout, retry, responseListener);
    }

    /**
     * Parser network response data, return POJO
     * @param response Http response
     * @return result POJO
     */
    @Override
    public CommonResponse<T> parserNetworkResponse(OMSHttpResponse response) {
        // The anonymous subclass sends the data field's text to parserDataObj, so subclasses only
        // convert that part.
        CommonResponse commonResponse = new CommonResponse<T>() {
            @Override
            protected T parserData(String data) {
                return parserDataObj(data);
            }
        };
        try {
            // If readData fails, the stack trace is printed and null is returned. Callers then
            // receive a null result through deliverResponse, not an error.
            return commonResponse.parseNetworkResponse(response.readData());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parse String to {@link T} which is used when subclass finish request.
     * @param dataStr {data} in {code, errorMsg, data}
     * @return result T
     */
    public abstract T parserDataObj(String dataStr);
}
