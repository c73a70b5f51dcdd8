/*
 * Request option set that extends s0.e and overrides its builders so that each result is cast to
 * ImageRequestOptions, throwing ClassCastException if the parent returns another class. clone
 * delegates to d_4 rather than to Object.clone. ImageRequestManager.p relies on a to copy option
 * objects of other classes into a new instance of this one.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c0.l_2;

import com.bumptech.glide.Priority;

import j0.k_2;

import z.f_2;
import z.h_2;
import z.m_2;

public final class ImageRequestOptions extends s0.e {

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 d0() {
		return (ImageRequestOptions) super.d0();
	}

	@Override
	@CheckResult
	public final s0.a_2 d_4() {
		return (ImageRequestOptions) super.d_4();
	}

	@Override
	@CheckResult
	public final Object clone() {
		// clone goes through the parent's d_4, the same call d_4 above makes, so both return the
		// result of one parent call.
		return (ImageRequestOptions) super.d_4();
	}

	@Override
	@CheckResult
	@NonNull
	public final ImageRequestOptions a(@NonNull s0.a_2<?> options) {
		// Unlike the other overrides, this one is declared to return ImageRequestOptions, so
		// callers such as ImageRequestManager.p get this type without a cast.
		return (ImageRequestOptions) super.a(options);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 K() {
		return (ImageRequestOptions) super.K();
	}

	@Override
	@NonNull
	public final s0.a_2 J() {
		// J calls the parent for its effect and then returns this object, ignoring the parent's
		// return value, so no cast is needed.
		super.J();
		return this;
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 L() {
		return (ImageRequestOptions) super.L();
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 P() {
		return (ImageRequestOptions) super.P();
	}

	@Override
	@NonNull
	public final s0.a_2 b() {
		// Like J, b has no @CheckResult, so lint does not flag callers that drop its result.
		return (ImageRequestOptions) super.b();
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 Y(boolean flag) {
		return (ImageRequestOptions) super.Y(flag);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 M() {
		return (ImageRequestOptions) super.M();
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 O(int width, int height) {
		return (ImageRequestOptions) super.O(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 b0(@NonNull m_2 transformation) {
		return (ImageRequestOptions) super.b0(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 Q(@Nullable Drawable drawable) {
		return (ImageRequestOptions) super.Q(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 h() {
		return (ImageRequestOptions) super.h();
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 i(@NonNull k_2 key) {
		return (ImageRequestOptions) super.i(key);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 X(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		// @FloatRange tells lint the 0 to 1 range; the value itself reaches the parent unchecked.
		return (ImageRequestOptions) super.X(sizeMultiplier);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 R(@NonNull Priority priority) {
		return (ImageRequestOptions) super.R(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 V(@NonNull h_2 option, @NonNull Object value) {
		return (ImageRequestOptions) super.V(option, value);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 W(@NonNull f_2 transformation) {
		return (ImageRequestOptions) super.W(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 f(@NonNull l_2 options) {
		return (ImageRequestOptions) super.f(options);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 e(@NonNull Class clazz) {
		return (ImageRequestOptions) super.e(clazz);
	}

	@Override
	@CheckResult
	@NonNull
	public final s0.a_2 j() {
		return (ImageRequestOptions) super.j();
	}

}
