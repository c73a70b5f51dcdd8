/*
 * Glide request builder subclass in which each override calls a parent method (usually the one of
 * the same name) and casts the result to ImageRequestBuilder before returning it. The declared
 * return types stay a_2 or RequestBuilder, so the casts narrow nothing statically, but they are
 * checked at runtime: if the parent hands back an object of another class, the call throws
 * ClassCastException. The constructor is package-private, and ImageRequestManager.a calls it, so
 * builders made through that manager start out as this class.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import c0.l_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import j0.k_2;

import java.io.File;

import s0.a_2;

import z.f_2;
import z.h_2;
import z.m_2;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilder {

	/**
	 * Passes every argument straight to the Glide parent; clazz is the resource class that
	 * ImageRequestManager.a receives.
	 */
	ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class clazz, @NonNull Context context) {
		super(glide, requestManager, clazz, context);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 d0() {
		return (ImageRequestBuilder) super.d0();
	}

	@Override
	@CheckResult
	public final a_2 d_4() {
		// d_4 calls the parent's g0_3, not a parent d_4, so it returns the same kind of object as
		// g0_3 below.
		return (ImageRequestBuilder) super.g0_3();
	}

	@Override
	@CheckResult
	public final Object clone() {
		// clone also goes through g0_3, so clone, d_4 and g0_3 all get their result from one
		// parent call.
		return (ImageRequestBuilder) super.g0_3();
	}

	@Override
	@CheckResult
	public final RequestBuilder g0_3() {
		return (ImageRequestBuilder) super.g0_3();
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder f0_3(@NonNull a_2 options) {
		return (ImageRequestBuilder) super.f0_3(options);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 a(@NonNull a_2 options) {
		// a takes the same path as f0_3 above; both pass the given options to the parent's f0_3.
		return (ImageRequestBuilder) super.f0_3(options);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 K() {
		return (ImageRequestBuilder) super.K();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 j() {
		return (ImageRequestBuilder) super.j();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 L() {
		return (ImageRequestBuilder) super.L();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 P() {
		return (ImageRequestBuilder) super.P();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 c() {
		return (ImageRequestBuilder) super.c();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 g() {
		return (ImageRequestBuilder) super.g();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 Y(boolean flag) {
		return (ImageRequestBuilder) super.Y(flag);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 M() {
		return (ImageRequestBuilder) super.M();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 O(int width, int height) {
		// The two sizes go to the parent unchanged; this override adds no range check.
		return (ImageRequestBuilder) super.O(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 b0(@NonNull m_2 transformation) {
		return (ImageRequestBuilder) super.b0(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 Q(@Nullable Drawable drawable) {
		return (ImageRequestBuilder) super.Q(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 h() {
		return (ImageRequestBuilder) super.h();
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 i(@NonNull k_2 key) {
		return (ImageRequestBuilder) super.i(key);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 X(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		// @FloatRange states the 0 to 1 range for lint only; a value outside it reaches the parent
		// unchecked.
		return (ImageRequestBuilder) super.X(sizeMultiplier);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 R(@NonNull Priority priority) {
		return (ImageRequestBuilder) super.R(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 V(@NonNull h_2 option, @NonNull Object value) {
		// option and value pass through as a pair; because value is typed Object, nothing here
		// checks that they match.
		return (ImageRequestBuilder) super.V(option, value);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 W(@NonNull f_2 transformation) {
		return (ImageRequestBuilder) super.W(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 f(@NonNull l_2 options) {
		return (ImageRequestBuilder) super.f(options);
	}

	@Override
	@CheckResult
	@NonNull
	public final a_2 e(@NonNull Class clazz) {
		return (ImageRequestBuilder) super.e(clazz);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder k0(@Nullable ColorDrawable drawable) {
		return (ImageRequestBuilder) super.k0(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder l0(@Nullable Uri url) {
		// Setting the model casts the parent result, which may be a copy of this builder when
		// auto-clone is enabled.
		return (ImageRequestBuilder) super.l0(url);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder m0(@Nullable File model) {
		return (ImageRequestBuilder) super.m0(model);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder s0(@NonNull j0.f_2 transitions) {
		return (ImageRequestBuilder) super.s0(transitions);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder o0(@Nullable Object model) {
		// o0 accepts any model object, unlike the typed setters for Uri, File, String and resource
		// id.
		return (ImageRequestBuilder) super.o0(model);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder p0(@Nullable String model) {
		return (ImageRequestBuilder) super.p0(model);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder n0(@DrawableRes @Nullable @RawRes Integer resourceId) {
		// Like the other model setters, the resource id setter casts the parent result, which
		// may be a different object from this one.
		return (ImageRequestBuilder) super.n0(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder r0() {
		// r0 likewise casts the parent result.
		return (ImageRequestBuilder) super.r0();
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder e0(@Nullable s0.d callback) {
		// The callback goes to the parent's e0, and the result is cast like every other setter's.
		return (ImageRequestBuilder) super.e0(callback);
	}

}
