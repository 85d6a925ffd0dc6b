package io.agora.rtc.stats;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call statistics: sampling ticks after join and rejoin events, and the quality level from the remote frame rate. */
@RunWith(RobolectricTestRunner.class)
public class StatsEngineTest {
	private final List<Integer> levels = new ArrayList<Integer>();
	private final StatsEngine engine = new StatsEngine(RuntimeEnvironment.getApplication(), "key", new StatsEventHandler() {
		@Override
		public void onAudioQuality(int quality) {
			levels.add(quality);
		}
	});

	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void joinEvent(boolean firstJoin) {
		byte[] channel = "room".getBytes();
		engine.a(13001, buffer(13 + channel.length).putInt(channel.length).put(channel).putInt(5).putInt(0)
				.put((byte) (firstJoin ? 1 : 0)).array());
	}

	// one tick with the remote uid 5 at the given frame rate, then the level that the report end gives
	private int tickAt(int fps) {
		engine.a(14004, buffer(16).putInt(5).putInt(0).putInt(300).putInt(fps).array());
		engine.collectSamples();
		engine.a(13010, new byte[0]);
		return levels.get(levels.size() - 1);
	}

	@Test
	public void joinThenRejoinSamplesOncePerTick() throws InterruptedException {
		engine.a("key", "room", "", 0);
		try {
			joinEvent(true);
			joinEvent(false);
			Thread.sleep(7000);
			assertEquals(1, engine.getReport().bitrates.size());
		} finally {
			engine.d();
		}
	}

	@Test
	public void frameRateBelowThreeDropsQualityToWorst() {
		engine.a("key", "room", "", 0);
		assertEquals(1, tickAt(15));
		tickAt(1);
		assertEquals(5, tickAt(1));
	}
}
