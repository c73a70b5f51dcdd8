/*
 * Glide request manager subclass that creates its builders as ImageRequestBuilder and keeps its
 * default options as ImageRequestOptions. The a override constructs the builder directly. The
 * other loaders call the parent and cast what it returns, so those casts hold only when the parent
 * builds its result through a. p converts option objects of other classes before handing them to
 * the parent.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import p0.h_2;
import p0.m_2;

public final class ImageRequestManager extends RequestManager {

	public ImageRequestManager(@NonNull Glide glide, @NonNull h_2 lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	@CheckResult
	@NonNull
	public final <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
		// a and b here are inherited fields of the parent, passed along with this manager and the
		// requested class.
		return new ImageRequestBuilder<>(a, this, resourceClass, b);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder b() {
		return (ImageRequestBuilder) super.b();
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder c() {
		return (ImageRequestBuilder) super.c();
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder g(@Nullable ColorDrawable drawable) {
		return (ImageRequestBuilder) super.g(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder h(@Nullable Uri uri) {
		return (ImageRequestBuilder) super.h(uri);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder i(@Nullable File file) {
		return (ImageRequestBuilder) super.i(file);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder j(@Nullable Comparable comparable) {
		return (ImageRequestBuilder) super.j(comparable);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder k(@DrawableRes @Nullable @RawRes Integer resourceId) {
		return (ImageRequestBuilder) super.k(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder l(@Nullable String model) {
		return (ImageRequestBuilder) super.l(model);
	}

	@Override
	protected final void p(@NonNull s0.e options) {
		// Options of any other s0.e class are merged into a fresh ImageRequestOptions through its
		// a, so the parent always receives this subtype.
		if (!(options instanceof ImageRequestOptions)) options = new ImageRequestOptions().a(options);
		super.p(options);
	}

}
