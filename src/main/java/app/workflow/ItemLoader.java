package app.workflow;

import com.melvizo.privomex.domain.service.ItemSort;
import com.melvizo.privomex.model.step.Item;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads items from url. The callback receives a cb.d_2 that wraps the item list.
 */
public interface ItemLoader {
    void loadItems(String url, String itemKey, ItemSort sort,
            Function1<? super cb.d_2<? extends List<Item>>, Unit> callback);
}
