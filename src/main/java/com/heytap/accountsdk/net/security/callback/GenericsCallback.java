/*
 * Reads the response body as a string and has the serializer convert it into the class given as
 * the type argument of the subclass's direct superclass.
 */
package com.heytap.accountsdk.net.security.callback;

import com.platform.usercenter.annotation.Keep;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/***
 * 泛型Callback，能根据ResponseBody自动解析
 */
@Keep
public abstract class GenericsCallback<T extends IGenericsSerializator> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, String serviceTag) throws IOException {
        // string() reads the whole body, so it cannot be read again afterwards.
        String string = response.body().string();
        Type genType = getClass().getGenericSuperclass();
        // For example, new GenericsCallback<Foo>(s){...} yields Foo.class. If the direct
        // superclass is not parameterized, the cast to ParameterizedType throws.
        Class entityClass = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
        return (T) mGenericsSerializator.transform(string, entityClass);
    }
}
