/*
 * Runs one of three actions, chosen by type, on the two held values. Type 0 runs first as a
 * Runnable and then counts down second as a CountDownLatch. Type 1 passes both values to
 * LevelPlayNativeAd.a, and any other type passes them to xb.b.
 */
package thread.dispatch

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.xb
import java.util.concurrent.CountDownLatch

class DispatchRunnable(
        private val first: Any?,
        private val second: Any?,
        private val type: Int
) :
        Runnable
{
    override fun run()
    {
        when (type)
        {
            0 ->
            {
                val runnable = first as Runnable
                val countDownLatch = second as CountDownLatch

                // The countdown comes after run returns, so a thread waiting on the latch resumes
                // only once the runnable has finished.
                runnable.run()
                countDownLatch.countDown()
            }
            1 -> LevelPlayNativeAd.a(first as LevelPlayNativeAd?, second as IronSourceError?)
            else -> xb.b(first as xb?, second as TestSuiteActivity?)
        }
    }
}
