/*
 * Derives display colors from palettes and bitmaps, parses two JSON feeds and offers small numeric
 * and message-building helpers. pickReadableColor screens each swatch for contrast against one
 * fixed background and ranks the survivors with isMuted and adjustedPopulation. It then
 * binary-searches Lab lightness until the contrast target is met. findDominantColor and
 * getCornerColor sample pixels and fall back to fixed colors when the bitmap is null or yields
 * nothing usable. The JSON parsers catch every Exception and return the entries built before a
 * failure. The object keeps no mutable state, so calls need no particular order.
 */
package app.palette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.media.MixedHelper
import android.support.v4.media.DateHelper
import android.util.SparseArray
import androidx.core.graphics.ColorUtils
import app.share.TopSiteInfo
import androidx.palette.graphics.Palette.Swatch
import androidx.palette.graphics.Palette as SwatchList
import com.android.billingclient.api.g_2
import com.example.search.model.HotWordInfo
import com.google.android.gms.internal.play_billing.zzfa
import com.google.android.gms.internal.play_billing.zzfb
import com.google.android.gms.internal.play_billing.zzfe
import com.google.android.gms.internal.play_billing.zzff
import com.google.android.gms.internal.play_billing.zzfh
import com.google.android.gms.internal.play_billing.zzfj
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray
import org.json.JSONObject

object PaletteUtils {

    const val NONE = 0

    // Picks a swatch color that stands out on the dark background and, if its
    // contrast is still too low, searches for a lighter or darker variant.
    fun pickReadableColor(swatches: SwatchList): Int {
        val paletteSwatches: List<Swatch?> = swatches.getSwatches()
        val swatchesSize: Int = paletteSwatches.size
        var targetSwatch: Swatch? = null
        for (i: Int in 0 until swatchesSize) {
            val swatch: Swatch? = paletteSwatches[i]
            val bgColor: Int = -13619152
            val targetColor: Int = swatch!!.getRgb()
            var compositedTargetColor: Int = targetColor
            val alpha2: Float = Color.alpha(bgColor) / 255.0f
            // The background must have alpha 255 or the whole call throws, so alpha2 is 1 in any
            // run that gets past this check.
            if (Color.alpha(bgColor) != 255) {
                throw IllegalArgumentException("background can not be translucent")
            }
            if (Color.alpha(targetColor) < 255) {
                // Blend the translucent swatch color over the opaque background
                val alpha1: Float = Color.alpha(targetColor) / 255.0f
                val bgRed: Float = Color.red(bgColor).toFloat()
                val r: Float = DateHelper.multiplyAdd(bgRed, alpha2, 1f - alpha1, Color.red(targetColor) * alpha1)
                val bgGreen: Float = Color.green(bgColor).toFloat()
                val g: Float = DateHelper.multiplyAdd(bgGreen, alpha2, 1f - alpha1, Color.green(targetColor) * alpha1)
                val bgBlue: Float = Color.blue(bgColor).toFloat()
                val b: Float = DateHelper.multiplyAdd(alpha2, bgBlue, 1f - alpha1, alpha1 * Color.blue(targetColor))
                // With alpha2 at 1 this is always 255; e.g. alpha1 0.4 gives (1 * 0.6 + 0.4) * 255
                // = 255, so the blended color is opaque.
                val compositeAlpha: Float = (alpha2 * (1f - alpha1) + alpha1) * 255f
                compositedTargetColor = Color.argb(compositeAlpha.toInt(), r.toInt(), g.toInt(), b.toInt())
            }
            // Contrast ratio from relative luminance with 0.05 added to each side, ranging from 1
            // to 21. For example, luminances 0.5 and 0 give 0.55 / 0.05 = 11.
            val contrast: Double = run {
                val lumA: Double = ColorUtils.calculateLuminance(compositedTargetColor) + 0.05
                val lumB: Double = ColorUtils.calculateLuminance(bgColor) + 0.05
                Math.max(lumA, lumB) / Math.min(lumA, lumB)
            }
            // Swatches at or below a ratio of 2.2 are never candidates. If none passes, the
            // fallback color at the end is returned.
            if (contrast <= 2.200000047683716) {
                continue
            }
            if (targetSwatch != null) {
                val swatchHsl: FloatArray = swatch.getHsl()
                val targetHsl: FloatArray = targetSwatch.getHsl()
                val isTargetMuted: Boolean = isMuted(targetHsl)
                val isSwatchMuted: Boolean = isMuted(swatchHsl)
                val swatchFavorable: Boolean = adjustedPopulation(targetSwatch) < adjustedPopulation(swatch)
                // A later swatch replaces the pick in two cases. One is when its adjusted
                // population is strictly larger and it is not muted, or the pick is muted too. The
                // other is when the pick is muted and it is not. With equal populations the
                // earlier swatch stays unless only it is muted.
                if (swatchFavorable && (!isSwatchMuted || isTargetMuted) || (isTargetMuted && !isSwatchMuted)) {
                    targetSwatch = swatch
                }
            } else {
                targetSwatch = swatch
            }
        }
        if (targetSwatch != null) {
            var targetColor: Int = targetSwatch.getRgb()
            val bgColor: Int = -13619152
            // The first pass only demanded 2.2, and on the blended color, so the raw pick may
            // still fall short of 4.5. Only then is its lightness adjusted.
            val contrast: Double = ColorUtils.calculateContrast(targetColor, bgColor)
            if (!(contrast >= 4.5)) {
                val lab: DoubleArray = DoubleArray(3)
                // Only the lightness component is changed; the other two Lab components are reused
                // unchanged for every candidate color.
                ColorUtils.colorToLAB(targetColor, lab)
                val labL: Double = lab[0]
                val labA: Double = lab[1]
                val labB: Double = lab[2]
                val extremeL: Double
                val originalL: Double
                // The search runs between the first component and 100 or 0, whichever side of
                // white or black contrasts better with the background.
                if (ColorUtils.calculateContrast(Color.WHITE, bgColor) > ColorUtils.calculateContrast(Color.BLACK, bgColor)) {
                    extremeL = 100.0
                    originalL = labL
                } else {
                    extremeL = 0.0
                    originalL = labL
                }
                // Binary search between the two bounds for the value that still reaches the contrast
                var lo: Double = extremeL
                var hi: Double = originalL
                // lo moves only when a midpoint passes 4.5 and hi only when it fails, starting
                // from the chosen extreme and the original lightness. Fifteen halvings of a gap of
                // up to 100 leave about 0.003, so the 1e-5 exit triggers only when the bounds
                // start nearly equal.
                for (i: Int in 0 until 15) {
                    if (Math.abs(hi - lo) <= 1.0E-5) {
                        break
                    }
                    val mid: Double = (lo + hi) / 2.0
                    val color: Int = ColorUtils.LABToColor(mid, labA, labB)
                    val contrast: Double = ColorUtils.calculateContrast(color, bgColor)
                    if (contrast > 4.5) {
                        lo = mid
                    } else {
                        hi = mid
                    }
                }
                // Returns the color at lo, the passing bound nearest the original lightness. If no
                // midpoint ever passed, lo is still the extreme 0 or 100.
                targetColor = ColorUtils.LABToColor(lo, labA, labB)
            }
            return targetColor
        } else {
            // Returned when no swatch cleared 2.2, including for an empty palette.
            return -526345
        }
    }

    @JvmStatic
    fun sendEvent(context: Context?, eventId: String?, type: String?) {
        // The event carries one attribute keyed type. Exceptions and errors from the analytics
        // call are swallowed so they do not reach the caller.
        val hashMap: HashMap<String?, String?> = MixedHelper.singleEntryMap("type", type)
        try {
            MobclickAgent.onEvent(context, eventId, hashMap)
        } catch (e: Exception) {
        } catch (e: Error) {
        }
    }

    private fun isMuted(hslColor: FloatArray): Boolean {
        // True when saturation is below 0.25 and lightness is at least 0.75. For example, HSL (30,
        // 0.2, 0.8) counts but (30, 0.2, 0.7) does not.
        return !(hslColor[1] >= 0.25f) && !(hslColor[2] < 0.75f)
    }

    fun checkParallelism(parallelism: Int): Unit {
        // Zero and negatives are rejected; the message ends with the offending value.
        if (parallelism < 1) {
            throw IllegalArgumentException("Expected positive parallelism level, but got ".plus(parallelism))
        }
    }

    // Scales down the population of swatches inside a narrow saturated orange range.
    fun adjustedPopulation(swatch: Swatch): Int {
        val hsl: FloatArray = swatch.getHsl()
        // Only swatches with hue 43 to 45, saturation 0.9 to 1 and lightness 0.55 to 0.65, bounds
        // included, are cut to 80 percent. For example, population 101 becomes roundToInt(80.8) =
        // 81.
        return if (43.0f > hsl[0] || hsl[0] > 45.0f || 0.9f > hsl[1] || hsl[1] > 1.0f || 0.55f > hsl[2] || hsl[2] > 0.65f) {
            swatch.getPopulation()
        } else roundToInt(swatch.getPopulation() * 0.8f)
    }

    // Finds the hue with the largest accumulated saturation * value and returns
    // the sampled color of that hue that occurs with the most weight.
    @JvmStatic
    fun findDominantColor(bitmap: Bitmap?): Int {
        if (bitmap == null) {
            return -1
        }
        val height: Int = bitmap.height
        val width: Int = bitmap.width
        // The step is the square root of a twentieth of the pixel count. For example, 100 by 100
        // gives sqrt(500) = 22.36, truncated to 22, so a 5 by 5 grid of 25 pixels is read. Bitmaps
        // under 20 pixels get step 1.
        val pixelsPerSlice: Int = height * width / 20
        var stepSize: Int = Math.sqrt(pixelsPerSlice.toDouble()).toInt()
        if (stepSize < 1) {
            stepSize = 1
        }
        var hsv: FloatArray = FloatArray(3)
        val hueTotals: FloatArray = FloatArray(360)
        // Sized as ceil(width / step) times ceil(height / step), the exact number of grid points
        // the loops visit, so the bound check below drops no sample.
        val samples: IntArray = IntArray(((width + stepSize - 1) / stepSize) * ((height + stepSize - 1) / stepSize))
        var sampledPixelCount = 0
        var maxAccumulateHueValue: Float = -1.0f
        var maxAccumulateHue: Int = 0
        run {
            var y: Int = 0
            while (y < height) {
                for (x: Int in 0 until width step stepSize) {
                    val c: Int = bitmap.getPixel(x, y)
                    // Pixels with alpha under 128 are skipped. Kept pixels are forced fully opaque
                    // before conversion, and that opaque color is what gets stored.
                    if (Color.alpha(c).toDouble() < 128.0) {
                    } else {
                        var opaqueColor: Int = c
                        opaqueColor = opaqueColor or -0x1000000
                        Color.colorToHSV(opaqueColor, hsv)
                        val hueIndex: Int = hsv[0].toInt()
                        if (hueIndex >= 0 && hueIndex < 360) {
                            // Every kept sample is stored for the second pass, so the final color
                            // is chosen among the same samples the hue totals use.
                            if (sampledPixelCount < samples.size) {
                                samples[sampledPixelCount] = opaqueColor
                                sampledPixelCount++
                            }
                            // Each whole-degree hue bucket adds saturation times value, so gray or
                            // dark pixels add little. Because the comparison is strict, a later
                            // bucket must exceed the best total to take over.
                            hueTotals[hueIndex] += hsv[1] * hsv[2]
                            if (hueTotals[hueIndex] > maxAccumulateHueValue) {
                                maxAccumulateHueValue = hueTotals[hueIndex]
                                maxAccumulateHue = hueIndex
                            }
                        }
                    }
                }
                y += stepSize
            }
        }
        // In the second pass, samples of the winning hue are grouped by the key int(100 *
        // saturation) + int(10000 * value), and each group sums saturation times value. For
        // example, s 0.5 and v 0.8 give 50 + 8000 = 8050.
        val frequencyMap: SparseArray<Float> = SparseArray<Float>()
        maxAccumulateHueValue = -1.0f
        var maxAccumulateColor: Int = Color.BLACK
        run {
            var i: Int = 0
            while (i < sampledPixelCount) {
                val color: Int = samples[i]
                hsv = FloatArray(3)
                Color.colorToHSV(color, hsv)
                if (hsv[0].toInt() != maxAccumulateHue) {
                   i++
                }else {
                    val key: Int 
                   key = (100.0f * hsv[1]).toInt() + (10000.0f * hsv[2]).toInt()
                    frequencyMap.put(key, (hsv[1] * hsv[2]).let {
                        val value: Float? = frequencyMap.get(key)
                        return@let if (value != null) it.plus(value) else it
                    }.apply { frequencyMap.put(key, this) })
                    // The returned color is the sample that last raised the best group total, so
                    // it comes from the heaviest group. With no kept samples the result stays
                    // black.
                    if (frequencyMap.get(key)!! > maxAccumulateHueValue) {
                        maxAccumulateHueValue = frequencyMap.get(key)!!
                        maxAccumulateColor = color
                    }
                    i++
                }
            }
        }
        return maxAccumulateColor
    }

    // Returns the inner corner color when the four corners just inside the first
    // non-transparent diagonal pixel are nearly the same color.
    @JvmStatic
    fun getCornerColor(bmPhone: Bitmap?): Int {
        // A null bitmap and every failed check below return this same default.
        if (bmPhone == null) {
            return -15584170
        }
        val width: Int = bmPhone.width
        val height: Int = bmPhone.height
        var i: Int = 0
        while (i < width) {
            if (i < height) {
                // Walks the main diagonal until a pixel differs from 0. It ends with the default
                // if the diagonal runs past either dimension first.
                if (bmPhone.getPixel(i, i) == 0) {
                    i++
                } else {
                    // Coordinates near the edges can fall outside the bitmap, in which case
                    // the default color is returned.
                    if (i + 4 >= width || i + 4 >= height) {
                        return -15584170
                    }
                    // The four probes sit 4 pixels inside that first non-zero diagonal point,
                    // mirrored at each corner. For example, i 10 on a 200 by 100 bitmap gives
                    // (14,14), (186,14), (14,86) and (186,86).
                    val topLeft: Int = bmPhone.getPixel(i + 4, i + 4)
                    val topRight: Int = bmPhone.getPixel(width - i - 4, i + 4)
                    val bottomLeft: Int = bmPhone.getPixel(i + 4, height - i - 4)
                    val bottomRight: Int = bmPhone.getPixel(width - i - 4, height - i - 4)
                    val maxRed: Int = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)), Math.max(Color.red(topRight), Color.red(bottomRight)))
                    val minRed: Int = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)), Math.min(Color.red(topRight), Color.red(bottomRight)))
                    val maxBlue: Int = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)), Math.max(Color.blue(topRight), Color.blue(bottomRight)))
                    val minBlue: Int = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)), Math.min(Color.blue(topRight), Color.blue(bottomRight)))
                    val maxGreen: Int = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)), Math.max(Color.green(topRight), Color.green(bottomRight)))
                    val minGreen: Int = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)), Math.min(Color.green(topRight), Color.green(bottomRight)))
                    // Red, green and blue may each vary by at most 5 across the four probes; only
                    // then is the top-left probe returned as the shared color.
                    return if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5 && Math.abs(maxGreen - minGreen) <= 5) {
                        topLeft
                    } else -15584170
                }
            } else break
        }
        return -15584170
    }

    @JvmStatic
    fun parseHotWords(owText: String?): ArrayList<HotWordInfo> {
        val hotwordInfolist: ArrayList<HotWordInfo> = ArrayList<HotWordInfo>()
        try {
            // Expects an object whose hotword array holds entries that each have title, title_link
            // and news_date strings. Bad JSON or a missing key stops the loop and keeps the
            // entries already added.
            val jSONObject1: JSONObject = JSONObject(owText)
            val jarr1: JSONArray = jSONObject1.getJSONArray("hotword")
            for (i: Int in 0 until jarr1.length()) {
                val unit1st: JSONObject = jarr1.get(i) as JSONObject
                val hotword: HotWordInfo = HotWordInfo()
                hotword.setTitle(unit1st.getString("title"))
                hotword.setTitleLink(unit1st.getString("title_link"))
                hotword.setNewsDate(unit1st.getString("news_date"))
                hotwordInfolist.add(hotword)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hotwordInfolist
    }

    @JvmStatic
    fun parseSiteIcons(owText: String?): ArrayList<TopSiteInfo> {
        val siteNames: Array<String?> = arrayOf(
                "facebook", "google", "twitter", "yeahoo", "youtube",
                "amazon", "booking", "cnn", "buzzfeed", "airbnb"
        )
        val list: ArrayList<TopSiteInfo> = ArrayList<TopSiteInfo>()
        try {
            val jsonObject: JSONObject = JSONObject(owText)
            // Only these ten fixed keys are read, in this order; other keys in the JSON are
            // ignored.
            for (i: Int in 0 until 10) {
                // Sites whose key is absent are skipped and the parse continues.
                if (!jsonObject.has(siteNames[i])) {
                    continue
                }
                val topSiteInfo: TopSiteInfo = TopSiteInfo()
                topSiteInfo.setName(siteNames[i])
                // Each value is a string holding a flat object. Braces are stripped, then it is
                // split on commas into key-value pieces.
                val substr: String = jsonObject.getString(siteNames[i]).replace("{", "").replace("}", "")
                val tmp: Array<String?> = substr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (j: Int in tmp.indices) {
                    // A piece whose unquoted key is icon sets the icon URL. Any other key sets the
                    // link, so with several such keys the last one wins.
                    if (((tmp[j] as String).replace("\"", "").split(":").toTypedArray() as Array<String?>)[0] == "icon") {
                        // substring(8, length - 1) removes the quoted four-letter key, the colon
                        // and the opening quote, which are eight characters, plus the closing
                        // quote. A piece shorter than 9 characters throws, ending the parse with
                        // the sites already added.
                        topSiteInfo.setIconUrl(tmp[j]!!.substring(8, tmp[j]!!.length - 1).replace("\\/", "/"))
                    } else {
                        topSiteInfo.setLink(tmp[j]!!.substring(8, tmp[j]!!.length - 1).replace("\\/", "/"))
                    }
                }
                list.add(topSiteInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    fun clampNonNegative(a: Int, b: Int): Int {
        // Caps a at b, then floors at 0; e.g. (7, 5) gives 5 and (-3, 5) gives 0.
        return Math.max(0, Math.min(a, b))
    }

    fun roundToInt(value: Float): Int {
        val dValue: Double = value.toDouble()
        // Rounds half away from zero by adding or subtracting 0.5 before truncating, so 2.5 gives
        // 3 and -2.5 gives -3. NaN gives 0.
        return (if (value < 0f) if (java.lang.Double.isNaN(dValue)) 0.0 else dValue - 0.5 else if (java.lang.Double.isNaN(dValue)) 0.0 else dValue + 0.5).toInt()
    }

    fun buildBillingMessage(value: Int, flagValue2: Int, result: g_2): zzfb {
        // Fills an inner builder with result.b(), result.a() and value, then nests it in the outer
        // builder together with flagValue2. The built outer message is cast and returned.
        val versionInfo: zzfa = zzfb.zzv()
        val productDetails: zzfh = zzfj.zzv()
        productDetails.zzj(result.b())
        productDetails.zzi(result.a())
        productDetails.zzk(value)
        versionInfo.zzi(productDetails)
        versionInfo.zzk(flagValue2)
        return versionInfo.zzc() as zzfb
    }

    fun buildResponseCode(value: Int): zzff {
        // Builds and casts a message carrying only value.
        val responseCode: zzfe = zzff.zzv()
        responseCode.zzj(value)
        return responseCode.zzc() as zzff
    }

    fun preventInstantiation(): Unit {
        // Always throws NullPointerException, so a call never returns normally.
        throw NullPointerException()
    }
}
