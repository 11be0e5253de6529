package com.gs.android.anonymous;

import android.content.Context;

import com.base.annotation.annotation.Route;
import com.gs.android.base.service.IPayService;

import org.jetbrains.annotations.Nullable;

/**
 * Every call builds a new ProductProcessor, so no state is kept between start, query and receive.
 */
@Route(
        path = "/pay/googlePayService"
)
public class GooglePayServiceImpl implements IPayService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void start(@Nullable Context context) {
        new ProductProcessor().start(context);
    }

    @Override
    public void queryExchangeProducts(@Nullable Context context) {
        new ProductProcessor().queryExchangeProducts(context);
    }

    /**
     * All arguments are passed through unchanged, nulls included.
     */
    @Override
    public void receiveExchangeProduct(@Nullable Context context, @Nullable String out_trade_no, @Nullable String outId, @Nullable String orderNo, @Nullable String googleOrderNo, @Nullable String hostUrl, @Nullable String buyType) {
        new ProductProcessor().receiveExchangeProduct(context, out_trade_no, outId, orderNo, googleOrderNo, hostUrl, buyType);
    }

}
