/*
 * Static helpers that create a view holder by reflection and inflate its row layout, either
 * plainly or through the data binding library. In both cases the inflated root is stored on the
 * holder before being returned.
 */
package org.sellerix.library.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class ViewHolderUtils {
    public static <T> GBaseViewHolder<T> getHolder(Context context, Class<? extends GBaseViewHolder<T>> clas) {
        try {
            // getConstructor finds only public constructors, so the holder class needs a public
            // constructor taking a single Context.
            Constructor<? extends GBaseViewHolder<T>> constructor = clas.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every reflection failure prints its stack trace and then ends here, so callers never
        // receive null.
        throw new NullPointerException("Create GBaseViewHolder Failed !");
    }

    public static <T> View getConvertView(LayoutInflater inflater, ViewGroup parent, int type, GBaseViewHolder<T> holder) {
        View convertView;
        // The parent supplies layout params, but attachToRoot is false because the adapter or
        // RecyclerView attaches the row itself.
        convertView = inflater.inflate(holder.getLayoutId(type), parent, false);
        holder.setView(convertView);
        return convertView;
    }

    public static <T> View getDataBindingConvertView(LayoutInflater inflater, ViewGroup parent, int type, GBaseViewHolder<T> holder) {
        View convertView;
        // Only the binding's root is kept, as the holder's view; the binding object is not stored
        // anywhere here.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, holder.getLayoutId(type), parent, false);
        convertView = binding.getRoot();
        holder.setView(convertView);
        return convertView;
    }
}
