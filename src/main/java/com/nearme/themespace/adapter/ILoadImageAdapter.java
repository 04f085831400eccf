package com.nearme.themespace.adapter;

/**
 * A list adapter whose image loading its list stops while flinging and resumes once it settles.
 */
public interface ILoadImageAdapter {

    void setLoadStoped(boolean stoped);
}
