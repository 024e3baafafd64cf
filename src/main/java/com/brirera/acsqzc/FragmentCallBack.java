package com.brirera.acsqzc;

/**
 * 宿主交给各个 Fragment 的回调（setCallBack）；目前没有代码调用它的方法。
 */
public interface FragmentCallBack {
}
