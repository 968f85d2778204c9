package com.prirarix.languagefortune.core.remote.specification;

@SuppressWarnings({ "unused" })
public interface ResponseInterface {
    // 추가 정의된 뷰를 비활성화 시키고, 큐 리스트를 만든다. 응답을 하면 큐 리스트의 뷰를 활성화 시킨다. 추가 비활성 뷰 없으면 안해도 됨.
    void setAddEventView();

    <T> void responseSuccess(T response);
    void responseNoSuccess();
    void responseFailed(Throwable t);
}
