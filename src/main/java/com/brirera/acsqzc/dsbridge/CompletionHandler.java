/*
 * Callback that ends a call, with or without a value, or reports progress.
 */
package com.brirera.acsqzc.dsbridge;

public interface CompletionHandler<T> {

    void complete();

    void complete(T retValue);

    void setProgressData(T value);
}
