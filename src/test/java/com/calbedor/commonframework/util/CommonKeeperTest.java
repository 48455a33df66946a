package com.calbedor.commonframework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonKeeperTest {
	@Test
	public void keepsNewestInOrderOnce() {
		CommonKeeper keeper = CommonKeeper.getInstance(null);
		for (int i = 0; i <= Limits.MAX_ITEMS; i++)
			keeper.enqueueUpdate("k" + i);
		keeper.enqueueUpdate("k5");
		assertEquals(Limits.MAX_ITEMS, keeper.keywords.size());
		assertEquals("k1", keeper.keywords.getFirst());
		assertEquals("k" + Limits.MAX_ITEMS, keeper.keywords.getLast());
	}
}
