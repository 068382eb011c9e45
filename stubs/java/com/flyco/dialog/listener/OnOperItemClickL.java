// Stand-in for FlycoDialog's OnOperItemClickL (not served by a registry): the type only, as SelectCouponsDialog just stores it.
package com.flyco.dialog.listener;

public interface OnOperItemClickL {
}
