package com.ixvilor.ultimatesquares.desktop;

import static org.junit.Assert.*;

import com.ixvilor.ultimatesquares.GdxTestSupport;
import com.ixvilor.ultimatesquares.MainGame;
import org.junit.Test;

public class SmokeTest {
	@Test
	public void boots() throws Exception {
		GdxTestSupport.newDevice();
		MainGame game = GdxTestSupport.startGame();
		assertNotNull(game.getScreen());
	}
}
