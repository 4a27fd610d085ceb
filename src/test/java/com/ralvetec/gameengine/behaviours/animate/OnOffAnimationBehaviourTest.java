package com.ralvetec.gameengine.behaviours.animate;

import static org.junit.Assert.assertEquals;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;

import org.junit.Test;

/**
 * A light flashed a limited number of times, as the tables flash theirs: 0.5 s on, 0.5 s off, no
 * delay, ending off.
 */
public class OnOffAnimationBehaviourTest
{
	@Test
	public void aLimitOfTwoRunsFlashesTwice()
	{
		BooleanAttribute light = new BooleanAttribute(-1, false);
		OnOffAnimationBehaviour flash = new OnOffAnimationBehaviour(light, 1, 2, 1f, new FloatAttribute(-1, 0), 0,
				null, 2, new IntAttribute(-1, 0), false, true);

		flash.onMessage(null, 1, 0, 0, 0, 0);
		int flashes = 0;
		for (int frame = 0; frame < 100; frame++) {
			boolean was = light.value;
			flash.update(0.05f);
			if (light.value && !was)
				flashes++;
		}

		assertEquals(2, flashes);
	}
}
