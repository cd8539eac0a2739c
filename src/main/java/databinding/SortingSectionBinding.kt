package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ie.golfireland.getintogolf.R

/** The views of the sorting_section layout: the sort dialog's list of sort options and its reset button. */
class SortingSectionBinding(val root: View, val sortingRV: RecyclerView, val resetButton: MaterialButton) {
    companion object {
        fun inflate(inflater: LayoutInflater): SortingSectionBinding {
            val root = inflater.inflate(R.layout.sorting_section, null, false)
            return SortingSectionBinding(root, root.findViewById(R.id.sortingRV), root.findViewById(R.id.resetButton))
        }
    }
}
