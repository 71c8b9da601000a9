package com.al.retailerclub.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.al.retailerclub.model.Geography
import com.al.retailerclub.model.Product
import com.google.gson.Gson

/**
 * Spinner adapter that shows each item as a product or a geography, chosen by the type string with
 * case ignored. Each item is written to JSON with Gson and read back as that model class, so any
 * object with matching fields can be listed. The closed spinner shows the product code or the
 * place name. The open list shows the product code with the product name on a second line. Any
 * other type keeps the default ArrayAdapter label.
 */
class CustomSpinner(context: Context, resource: Int, values: Array<Any>?, private val type: String) : ArrayAdapter<Any>(context, resource, values!!) {

    /**
     * A null values array throws here at construction because of the !! check.
     */
    private val values: Array<Any> = values!!

    override fun getCount(): Int {
        return values.size
    }

    override fun getItem(position: Int): Any {
        return values[position]
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup
    ): View {
        // The cast needs resource to be a layout whose root is a TextView.
        val label = super.getView(position, convertView, parent) as TextView

        val json = Gson().toJson(values[position])
        if (type.equals("product", ignoreCase = true)) {
            val product = Gson().fromJson<Product>(
                    json, Product::class.java
            )
            label.text = product.code
        } else if (type.equals("geography", ignoreCase = true)) {
            val geography = Gson().fromJson<Geography>(
                json, Geography::class.java
            )
            label.text = geography.name
        }

        return label
    }

    override fun getDropDownView(
        position: Int, convertView: View?, parent: ViewGroup
    ): View {
        val label = super.getDropDownView(position, convertView, parent) as TextView
        val json = Gson().toJson(values[position])
        if (type.equals("product", ignoreCase = true)) {
            val product = Gson().fromJson<Product>(
                json, Product::class.java
            )
            label.text = product.code+"\n"+product.productName
        } else if (type.equals("geography", ignoreCase = true)) {
            val geography = Gson().fromJson<Geography>(
                json, Geography::class.java
            )
            label.setText(geography.name)
        }

        return label
    }
}
