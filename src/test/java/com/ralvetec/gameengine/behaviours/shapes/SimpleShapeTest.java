package com.ralvetec.gameengine.behaviours.shapes;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.Vector;

@RunWith(RobolectricTestRunner.class)
public class SimpleShapeTest
{
	@Test
	public void ballHitsSegmentAndCircleAndTheExtentIsMeasured()
	{
		SimpleShape s = new SimpleShape(new DimensionAttribute(0, 0, 0), 2);
		s.addSegment(0, 0, 100, 0);
		s.addCircle(200, 0, 10);
		s.measureExtent();
		assertEquals(210f, s.getEnclosingWidth(), 0.01f);
		assertEquals(20f, s.getEnclosingHeight(), 0.01f);

		float[] result = new float[2];
		Vector surface = new Vector(0, 0);
		// a ball of radius 5 just above the segment, the shape placed at (10,10)
		assertEquals(0, s.checkForCollision(60, 6, 5, 10, 10, result, surface, null));
		assertEquals(60f, result[0], 0.01f);
		assertEquals(10f, result[1], 0.01f);
		assertEquals(0f, surface.getY(), 0.01f);
		// touching the circle from its left: the surface is its vertical tangent
		assertEquals(1, s.checkForCollision(196, 10, 5, 10, 10, result, surface, null));
		assertEquals(0f, surface.getX(), 0.01f);
		// clear of both parts
		assertEquals(Shape.NONE, s.checkForCollision(150, 40, 5, 10, 10, result, surface, null));
	}

	@Test
	public void stretchingSegmentFollowsTheStep()
	{
		IntAttribute step = new IntAttribute(0, 0);
		StretchingSegmentShape s = new StretchingSegmentShape(new DimensionAttribute(0, 0, 0), 10, 3, step);
		s.init(100, -50);
		assertArrayEquals(new float[]{0, 0, 10, -5}, s.getGeo(0), 0.01f);
		step.value = 9;
		assertArrayEquals(new float[]{0, 0, 100, -50}, s.getGeo(0), 0.01f);
		assertEquals(100f, s.getEnclosingWidth(), 0.01f);
		// a ball on the far end hits only once the segment has stretched there
		assertEquals(0, s.checkForCollision(90, -45, 3, 0, 0));
		step.value = 0;
		assertEquals(Shape.NONE, s.checkForCollision(90, -45, 3, 0, 0));
	}
}
