/*
 * Callbacks a view gives its presenter: error reporting, loading display and AutoDispose binding.
 */
package com.telvatia.jhzlsy.yw.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {
    void onError(Throwable throwable);

    void showLoading();

    void hideLoading();

    <T> AutoDisposeConverter<T> bindAutoDispose();
}
