// RecyclerView adapter showing each CardViewMenu as a card with a header and a full-height grid.
package com.example.excitemobilesdk.CardViewMenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.excitemobilesdk.R;
import com.example.excitemobilesdk.Utils.AppConstants;

import java.util.ArrayList;

/**
 * Clicks report the card's index in the list: a grid item click as the last argument of
 * cardViewOnClick, and a "show all" tap as the second argument of cardViewShowAllOnClick.
 */
public class CardViewMenuAdapter extends RecyclerView.Adapter<CardViewMenuAdapter.MenuViewHolder> {
    /**
     * Stored as given, not copied, so after changing the list the caller must notify this adapter
     * for RecyclerView to rebind.
     */
    private final ArrayList<CardViewMenu> cardViewMenus;
    private final Context mContext;
    private final CardViewMenuListener listener;

    public CardViewMenuAdapter(ArrayList<CardViewMenu> cardViewMenus, Context context, CardViewMenuListener listener) {
        this.cardViewMenus = cardViewMenus;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cardview_menu, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(view);
        // The listeners are set once per holder here, not in onBindViewHolder, so a recycled
        // holder keeps them. They read the card's position at click time through
        // getAdapterPosition, which gives RecyclerView.NO_POSITION (-1) while an update is
        // pending.
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View child, int position, long id) {
                listener.cardViewOnClick(adapterView, child, position, id, holder.getAdapterPosition());
            }
        });
        holder.showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cardViewShowAllOnClick(holder, holder.getAdapterPosition(), v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        CardViewMenu cardViewMenu = cardViewMenus.get(position);
        holder.title.setText(cardViewMenu.getTitle());
        holder.subtitle.setText(cardViewMenu.getSubtitle());
        // Only GRID_MODE_CARD hides the header. Setting visibility on every bind gives a recycled
        // holder VISIBLE back for any other mode.
        holder.header.setVisibility(cardViewMenu.getMode() == AppConstants.GRID_MODE_CARD ? View.GONE : View.VISIBLE);
        // Every mode except the default, unknown values included, uses the card's itemCount as the
        // column count; CARD_VIEW_STATIC_MODE with itemCount 3 gives 3 columns.
        holder.grid.setNumColumns(cardViewMenu.getMode() == AppConstants.CARD_VIEW_DEFAULT_MODE ? 4 : cardViewMenu.getItemCount());
        // Setting the adapter on every bind replaces the cells a recycled holder showed for its
        // previous card.
        holder.grid.setAdapter(cardViewMenu.getAdapter());
    }

    @Override
    public int getItemCount() {
        return cardViewMenus.size();
    }

    /**
     * Looks up the row's views once, so binding only sets values.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final View header;
        public final TextView title, subtitle, showAll;
        public final GridView grid;

        public MenuViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.cardview_menu_header);
            title = itemView.findViewById(R.id.cardview_menu_title);
            subtitle = itemView.findViewById(R.id.cardview_menu_subtitle);
            showAll = itemView.findViewById(R.id.cardview_menu_show_all);
            grid = itemView.findViewById(R.id.cardview_menu_grid);
        }
    }

    /**
     * A GridView as tall as all its rows, since it does not scroll inside the list.
     */
    public static class ExpandedGridView extends GridView {
        public ExpandedGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can carry. With AT_MOST the GridView measures every row and reports
            // their full height instead of fitting the list's height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
