/*
 * Both event overloads only write one debug log line, and the second adds the purchase and product
 * ids.
 */
package stub;

import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.utils.LoggerUtils;

/**
 * Stand-in for the analytics service (outside code): it writes each event to the log.
 */
public final class AnalyticsService implements IAnalyticsUseCase {

    @Override
    public void event(String category, String action) {
        LoggerUtils.debug("analytics: " + category + " " + action);
    }

    @Override
    public void event(String category, String action, Purchase purchase, Product product) {
        LoggerUtils.debug("analytics: " + category + " " + action + " purchase=" + purchase.getId()
                + " product=" + product.getId() + " " + product.getType());
    }
}
