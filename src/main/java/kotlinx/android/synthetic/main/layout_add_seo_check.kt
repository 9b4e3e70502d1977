// View properties of layout layout_add_seo_check, as the synthetic-import plugin provided them.
package kotlinx.android.synthetic.main.layout_add_seo_check

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.pelvedex.devops.R

/**
 * Looked up on every access. Needs layout_add_seo_check to be set as the content view.
 */
val Activity.add_keyword: EditText get() = findViewById(R.id.add_keyword)
val Activity.seo_delete: ImageView get() = findViewById(R.id.seo_delete)
