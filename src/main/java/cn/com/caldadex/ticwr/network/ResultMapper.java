/*
 * RxJava mapper that RetrofitClient applies to every response, throwing so that failures reach the
 * observer's onError.
 */
package cn.com.caldadex.ticwr.network;

import io.reactivex.functions.Function;

import cn.com.caldadex.ticwr.model.ApiResponse;
import cn.com.caldadex.ticwr.util.StringUtils;

// unwraps the payload of a successful response; anything else becomes an ApiException
public class ResultMapper<T> implements Function {

    @Override
    public Object apply(Object response) throws Exception {
        return unwrap((ApiResponse<T>) response);
    }

    public T unwrap(ApiResponse<T> response) throws Exception {
        if (response == null) {
            // A null response gets code 8888 and the default message.
            throw new ApiException(8888, "");
        }
        if (response.getCode() != 200) {
            // A non-empty eafError wins. For example, code 500 with eafError "x" becomes
            // ApiException(7777, "x"), so ErrorHandlingObserver's 301 check cannot match it.
            if (StringUtils.isEmpty(response.getEafError())) {
                throw new ApiException(response.getCode(), response.getMessage());
            }
            throw new ApiException(7777, response.getEafError());
        }
        // RxJava 2 map rejects null, so missing data reaches onError as a NullPointerException.
        return response.getData();
    }
}
