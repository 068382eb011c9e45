// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo): makes one page holder per page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
