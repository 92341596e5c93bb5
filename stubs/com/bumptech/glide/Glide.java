/*
 * Stand-in for Glide's loading chain, Glide.with(context).load(url).apply(options).into(view)
 * (Glide is served only as an AAR whose support-fragment dependency is not served). It shows the
 * placeholder, fetches the URL with OkHttp off the main thread, decodes it and sets it on the main
 * thread, or the error drawable when that fails. A newer load into the same view wins.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    private RequestOptions options = new RequestOptions();

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        if (options.isCenterCrop()) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageResource(options.getPlaceholderId());
        view.setTag(url);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            showError(view);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show(view, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.isSuccessful() ? response.body().bytes() : null;
                response.close();
                show(view, bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        });
    }

    private void show(final ImageView view, final Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!url.equals(view.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    showError(view);
                }
            }
        });
    }

    private void showError(ImageView view) {
        view.setImageResource(options.getErrorId());
    }
}
