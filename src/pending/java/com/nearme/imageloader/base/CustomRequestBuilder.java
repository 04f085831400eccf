package com.nearme.imageloader.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.i;
import com.bumptech.glide.m;

/**
 * Each override returns the superclass result cast to CustomRequestBuilder, so chained calls keep
 * this type. The cast holds only while the superclass returns an instance of this class.
 */
public final class CustomRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * Package-private; CustomRequestManager creates these in a(Class).
     */
    CustomRequestBuilder(e_2 glide, l requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * a and b both go through applyRequest, so both reach super.a(other). b does not call super.b.
     */
    @SuppressWarnings({"NullableProblems", "Override", "RedundantOverride"})
    @Override
    public final k<TranscodeType> a(a_2<?> requestOptions) {
        return applyRequest(requestOptions);
    }

    @SuppressWarnings({"RedundantOverride", "NullableProblems"})
    @Override
    public final CustomRequestBuilder<TranscodeType> b(a_2<?> requestOptions) {
        return applyRequest(requestOptions);
    }

    @SuppressWarnings({"RedundantOverride", "deprecation"})
    private CustomRequestBuilder<TranscodeType> applyRequest(a_2<?> other) {
        return (CustomRequestBuilder<TranscodeType>) super.a(other);
    }

    /**
     * clone, a() and c() all delegate to super.a() and give the same result.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (CustomRequestBuilder<TranscodeType>) super.a();
    }


    @SuppressWarnings("Override")
    @Override
    public final k<TranscodeType> a() {
        return (CustomRequestBuilder<TranscodeType>) super.a();
    }


    /**
     * a(String) and a(Object) are overloads. A String argument picks a(String) at compile time,
     * and any other object goes to a(Object).
     */
    @Override
    public final k<TranscodeType> a(String str) {
        return (CustomRequestBuilder<TranscodeType>) super.a(str);
    }


    @Override
    public final k<TranscodeType> a(Object obj) {
        return (CustomRequestBuilder<TranscodeType>) super.a(obj);
    }


    @SuppressWarnings("Override")
    @Override
    public final k<TranscodeType> b(com.bumptech.glide.e.g<TranscodeType> gVar) {
        return (CustomRequestBuilder<TranscodeType>) super.b(gVar);
    }


    @SuppressWarnings("Override")
    @Override
    public final k<TranscodeType> a(com.bumptech.glide.e.g<TranscodeType> gVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(gVar);
    }


    @Override
    public final k<TranscodeType> a(m<?, ? super TranscodeType> mVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(mVar);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> l() {
        return (CustomRequestBuilder<TranscodeType>) super.l();
    }


    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> b(Class<Y> cls, com.bumptech.glide.load.m<Y> mVar) {
        return (CustomRequestBuilder<TranscodeType>) super.b(cls, mVar);
    }


    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> a(Class<Y> cls, com.bumptech.glide.load.m<Y> mVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(cls, mVar);
    }


    /**
     * Array form of the transformation setter, kept with its deprecated mark. A single m<Bitmap>
     * picks a(m<Bitmap>) below.
     */
    @Deprecated
    @Override
    public final CustomRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m[] mVarArr) {
        return (CustomRequestBuilder<TranscodeType>) super.a(mVarArr);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m<Bitmap> mVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(mVar);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> k() {
        return (CustomRequestBuilder<TranscodeType>) super.k();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> j() {
        return (CustomRequestBuilder<TranscodeType>) super.j();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> i() {
        return (CustomRequestBuilder<TranscodeType>) super.i();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> h() {
        return (CustomRequestBuilder<TranscodeType>) super.h();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> g() {
        return (CustomRequestBuilder<TranscodeType>) super.g();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d.a.k kVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(kVar);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> f() {
        return (CustomRequestBuilder<TranscodeType>) super.f();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(b_2 b2) {
        return (CustomRequestBuilder<TranscodeType>) super.a(b2);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(Class<?> cls) {
        return (CustomRequestBuilder<TranscodeType>) super.a(cls);
    }


    @Override
    public final <Y> CustomRequestBuilder<TranscodeType> a(i<Y> iVar, Y y) {
        return (CustomRequestBuilder<TranscodeType>) super.a(iVar, y);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> c() {
        return (CustomRequestBuilder<TranscodeType>) super.a();
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g gVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(gVar);
    }


    /**
     * Takes two ints; the one-int forms a(int) and b(int) are separate overloads.
     */
    @Override
    public final CustomRequestBuilder<TranscodeType> a(int i, int i2) {
        return (CustomRequestBuilder<TranscodeType>) super.a(i, i2);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> b(boolean z) {
        return (CustomRequestBuilder<TranscodeType>) super.b(z);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> b(int i) {
        return (CustomRequestBuilder<TranscodeType>) super.b(i);
    }


    public final CustomRequestBuilder<TranscodeType> a(int i) {
        return (CustomRequestBuilder<TranscodeType>) super.a(i);
    }


    public final CustomRequestBuilder<TranscodeType> a(Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @SuppressWarnings("all")
    public final CustomRequestBuilder<TranscodeType> a(com.bumptech.glide.i iVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(iVar);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(j jVar) {
        return (CustomRequestBuilder<TranscodeType>) super.a(jVar);
    }


    @Override
    public final CustomRequestBuilder<TranscodeType> a(boolean z) {
        return (CustomRequestBuilder<TranscodeType>) super.a(z);
    }


    /**
     * An int literal binds to a(int), not to this float overload. Pass a float such as 0.5f to
     * reach it.
     */
    @Override
    public final CustomRequestBuilder<TranscodeType> a(float f) {
        return (CustomRequestBuilder<TranscodeType>) super.a(f);
    }
}
