package app.workflow;

import com.melvizo.privomex.domain.service.ItemSort;
import com.melvizo.privomex.model.step.Item;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads items from url. The callback receives a kotlin Result that wraps the item list.
 */
public interface ItemLoader {
    void loadItems(String url, String itemKey, ItemSort sort,
            Function1<? super Result<? extends List<Item>>, Unit> callback);
}
