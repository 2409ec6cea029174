// Stand-in for nukc RecyclerAdapter (com.github.nukc:recycleradapter, Java line), which is not served here.
package com.github.nukc.recycleradapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Subclasses name a layout and a holder class per position (getItemHolder). The layout id is the
 * view type; holders are built by reflection through a (View, listener) constructor when the
 * adapter has a listener that fits, else through a (View) constructor.
 */
public abstract class RecyclerAdapter<T> extends BaseAdapter<T> implements ItemProvide {

    private final SparseArray<Class<?>> holderClasses = new SparseArray<>();
    private Object listener;

    public RecyclerAdapter() {
        super();
    }

    public RecyclerAdapter(List<T> dataList) {
        super(dataList);
    }

    public RecyclerAdapter(Object listener) {
        super();
        this.listener = listener;
    }

    public RecyclerAdapter(List<T> dataList, Object listener) {
        super(dataList);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        ItemWrapper wrapper = getItemHolder(position);
        holderClasses.put(wrapper.getLayoutResId(), wrapper.getHolderClass());
        return wrapper.getLayoutResId();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return newHolder(holderClasses.get(viewType), view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.onBindView(getItem(position));
    }

    private RecyclerHolder newHolder(Class<?> holderClass, View view) {
        try {
            Constructor<?> viewOnly = null;
            for (Constructor<?> ctor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(View.class)
                        && (listener == null || types[1].isInstance(listener))) {
                    ctor.setAccessible(true);
                    return (RecyclerHolder) ctor.newInstance(view, listener);
                }
                if (types.length == 1 && types[0].isAssignableFrom(View.class)) {
                    viewOnly = ctor;
                }
            }
            if (viewOnly == null) {
                throw new IllegalStateException(holderClass.getName()
                        + " needs a public (View) or (View, listener) constructor");
            }
            viewOnly.setAccessible(true);
            return (RecyclerHolder) viewOnly.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + holderClass.getName(), e);
        }
    }
}
