package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;

import org.sellerix.app.EaseHelper;

import java.util.Map;

/**
 * Stand-in for the Hyphenate chat UI kit's user helpers (not served by any registry): users come
 * from the app's contact list, images are loaded by Glide, shown over a grey placeholder.
 */
public class EaseUserUtils {
    /** The contact with this chat id, or null when it is not in the app's contact list. */
    public static EaseUser getUserInfo(String username) {
        Map<String, EaseUser> contacts = EaseHelper.getInstance().getContactList();
        return contacts == null ? null : contacts.get(username);
    }

    public static void setUserAvatar(Context context, ImageView imageView, String url) {
        setImageUrl(context, imageView, url);
    }

    public static void setImageUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(new ColorDrawable(0xFFCCCCCC)).into(imageView);
    }

    public static void setImageUrlWithOutPlaceHolder(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
