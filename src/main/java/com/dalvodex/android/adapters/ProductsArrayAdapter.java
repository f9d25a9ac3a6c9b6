/*
 * Binds each subscription product to one row of a product list, reusing recycled rows through a
 * view holder stored as the row's tag so that child views are looked up only once per inflated
 * row. The row texts come from the product's duration in months, its formatted invoice amount and
 * its formatted monthly price. Duration drives two helpers: one builds the singular or plural name
 * and the other picks a fixed subscription text.
 */
package com.dalvodex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvodex.android.App;
import com.dalvodex.android.R;
import com.dalvodex.android.model.payment.Product;

import java.util.List;

/** @noinspection unused */
public class ProductsArrayAdapter extends ArrayAdapter<Product> {

    /**
     * The inflater comes from the application context returned by App.get(), not from the context
     * passed to the constructor.
     */
    private final LayoutInflater inflater = (LayoutInflater) App.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public ProductsArrayAdapter(Context context, List<Product> products) {
        // The resource id is 0 because getView inflates its own layout, so ArrayAdapter's default
        // text-view binding is never used.
        super(context, 0, products);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Product product = getItem(position);
        ViewHolder viewHolder;

        // Only a newly inflated row pays for the findViewById calls. A recycled row reads its
        // holder back from the tag, which works because each row inflated here has its holder set
        // as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
            viewHolder.bestSeller = (TextView) convertView.findViewById(R.id.bestseller);
            viewHolder.bestsellerFlag = (ImageView) convertView.findViewById(R.id.bestseller_flag_icon);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.invoice = (TextView) convertView.findViewById(R.id.invoice);
            viewHolder.priceUnit = (TextView) convertView.findViewById(R.id.priceUnit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.productName.setText(resolveCorrectProductName(product.productDuration()));
        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not a
        // product is a best seller.
        viewHolder.bestSeller.setVisibility(product.isBestSeller() ? View.VISIBLE : View.INVISIBLE);
        if (!isCdate()) {
            viewHolder.bestsellerFlag.setVisibility(product.isBestSeller() ? View.VISIBLE : View.INVISIBLE);
        }
        viewHolder.price.setText(product.getFormattedInvoiceAmount());
        viewHolder.invoice.setText(resolveSubscriptionDurationText(product.productDuration()));
        // The per_month string receives the formatted price as its format argument, while the
        // invoice amount goes into the price view above.
        viewHolder.priceUnit.setText(getContext().getString(R.string.per_month, product.getFormattedPrice()));
        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        TextView productName;
        TextView bestSeller;
        ImageView bestsellerFlag;
        TextView price;
        TextView invoice;
        TextView priceUnit;
    }

    /**
     * The singular resource is chosen only when the duration equals exactly 1. For example, 1
     * gives the month string with "1" and 12 gives the months string with "12". Unboxing for the
     * comparison means a null duration throws NullPointerException.
     */
    private String resolveCorrectProductName(Long productDuration) {
        return getContext().getString(productDuration == 1 ? R.string.month : R.string.months, productDuration.toString());
    }

    /**
     * Only 1, 3 and 6 months have their own texts. Any other duration, such as 12, yields an empty
     * string, so that row's invoice line shows nothing.
     */
    private String resolveSubscriptionDurationText(Long productDuration) {
        switch (productDuration.intValue()) {
            case 1:
                return getContext().getString(R.string.subscription_duration_1_month);
            case 3:
                return getContext().getString(R.string.subscription_duration_3_months, productDuration.toString());
            case 6:
                return getContext().getString(R.string.subscription_duration_6_months, productDuration.toString());
            default:
                return "";
        }
    }

    private boolean isCdate() {
        return true;
    }

    private int getColor(int color) {
        return getContext().getResources().getColor(color);
    }
}
