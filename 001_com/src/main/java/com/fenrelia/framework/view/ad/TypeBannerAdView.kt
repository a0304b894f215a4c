/*
 * Shows up to seven picture ads of one ad type as a rotating banner, records an exposure for each
 * page shown, and routes clicks. Construction inflates the layout, reads the ad type from XML
 * attributes, hides the view and calls loadAd. loadAd filters AdvertMana data into mAdList and
 * then calls showAdBanner, which sets up the Banner on the main thread and watches page changes.
 * Banner taps and key clicks both reach the view's click listener, which maps the pager's current
 * item to an ad and passes it to handleClick. EventBus registration follows window attach and
 * detach, and each AdLoadCompleteEvent reloads the ads.
 */
package com.fenrelia.framework.view.ad

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.jalbevan.AdvertMana
import com.jalbevan.AdvertReportMana
import com.jalbevan.bean.AdInfo
import com.core.util.RxSchedulerHelper
import com.fenrelia.framework.R
import com.fenrelia.framework.event.AdLoadCompleteEvent
import com.fenrelia.framework.glide.GlideImageLoader
import com.fenrelia.framework.utils.AnimationUtil
import com.fenrelia.framework.utils.Logger
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.view.BannerViewPager
import io.reactivex.Observable
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 轮播类广告图
 */
class TypeBannerAdView : FrameLayout, OnBannerListener {
    private val TAG = "TypeBannerAdView"

    /**
     * Key for AdvertMana lookups and ad reports; while it is null or empty, loadAd returns without
     * changing anything.
     */
    private var mAdType: String? = null
    private var mAnimationUtil = AnimationUtil()

    private var mAdList = mutableListOf<AdInfo>()

    /**
     * Called with whether any picture ad was kept, but only when the lookup returned data; the
     * load in init runs before a caller can set it.
     */
    private var mLoadAdDataListener: ((hasAdData: Boolean) -> Unit)? = null
    private var mAdClickListener: ((appId: String, packageName: String) -> Unit)? = null

    /**
     * Kept so the next showAdBanner can remove the listener that holds the previous list.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        // inflate with a root and attach set returns the root, so view is this FrameLayout and the
        // 4dp padding below applies to it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ad_banner, this)

        val a = context.obtainStyledAttributes(
                attrs, R.styleable.ad_type_view, defStyle, defStyle
        )
        mAdType = a.getString(R.styleable.ad_type_view_ad_type)
        a.recycle()

        // Stays hidden until loadAd finds at least one picture ad.
        visibility = View.GONE

        // Children never take focus, so the whole card gets focus, the focus effects and the
        // click.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true

        setBackgroundResource(R.drawable.selector_bg_rectangle_ad)
        val ds = AutoSizeUtils.dp2px(context, 4F)
        view.setPadding(ds, ds, ds, ds)

        Logger.d("$TAG", "mAdType=$mAdType")

        // The isNotEmpty check also keeps getAdClickIndex from taking a remainder by zero.
        setOnClickListener {
            if (mAdList.isNotEmpty()) {
                handleClick(getAdClickIndex(), mAdList)
            }
        }

        loadAd(true)
    }

    private fun getAdClickIndex(): Int {
        val mBanner: Banner? = findViewById(R.id.mBanner)
        val vp = mBanner?.findViewById<BannerViewPager>(R.id.bannerViewPager)
        if (mBanner == null || vp == null) {
            return -1
        }
        // Pager item 1 is the first ad; with 3 ads, item 4 gives 3 % 3 = 0, the first ad again.
        // Kotlin's % keeps the sign, so item 0 gives -1, which handleClick rejects.
        return (vp.currentItem - 1) % mAdList.size
    }

    /**
     * Replaces the XML ad type and reloads at once.
     */
    fun setAdType(adType: String) {
        mAdType = adType
        loadAd(false)
    }

    fun loadAdDataListener(adDataListener: (Boolean) -> Unit) {
        mLoadAdDataListener = adDataListener
    }

    fun adClickListener(listener: (String, String) -> Unit) {
        mAdClickListener = listener
    }

    private fun loadAd(isInit: Boolean) {
        // Early returns leave visibility, mAdList and the data listener untouched.
        if (mAdType.isNullOrEmpty()) {
            return
        }
        val adAllData = AdvertMana.getAdAllData(mAdType)
        if (adAllData == null || adAllData.isEmpty()) {
            return
        }
        val data = mutableListOf<AdInfo>()
        for (advert in adAllData) {
            // Keeps ads whose media_type is picture in any case and which have an image url.
            if (advert.media_type.equals("picture", true) && !advert.url.isNullOrEmpty()) {
                // Adds while the list holds 0 to 6 items: at size 6 the seventh ad goes in, at
                // size 7 the rest are skipped.
                if (data.size <= 6) {
                    data.add(advert)
                }
            }
        }

        mAdList = data
        mLoadAdDataListener?.invoke(mAdList.size > 0)

        if (mAdList.size > 0) {
            visibility = View.VISIBLE
            showAdBanner(mAdList)
        } else {
            visibility = View.GONE
        }
    }

    private fun showAdBanner(adList: List<AdInfo>) {
        val images = mutableListOf<String>()
        // The url list is built on a computation thread; the subscriber runs on the main thread
        // because it touches views.
        Observable.create<Int> {
            adList.forEach { image ->
                images.add(image.url ?: "")
            }
            it.onNext(0)
            it.onComplete()
        }.compose(RxSchedulerHelper.computation2main())
            .subscribe {
                // Drops the selector background set in init once the banner is about to show.
                background = null

                // Reports the first ad at once, since the page listener is only added further
                // down.
                updateBanner(0, adList)
                findViewById<Banner>(R.id.mBanner).apply {
                    setImages(images)
                    setBannerTitles(mutableListOf<String>())
                    setBannerAnimation(Transformer.Accordion)
                    setBannerStyle(1)
                    setIndicatorGravity(7)
                    setImageLoader(GlideImageLoader())
                    // Milliseconds between automatic page turns.
                    setDelayTime(3000)
                    setOnBannerListener(this@TypeBannerAdView)
                    start()
                }
                findViewById<Banner>(R.id.mBanner).findViewById<BannerViewPager>(R.id.bannerViewPager).run {
                    // A reload replaces the listener of the previous ad list.
                    mPageChangeListener?.let { removeOnPageChangeListener(it) }
                    mPageChangeListener = object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            // Subtracting 1 maps the pager position to a list index; positions
                            // outside the list are dropped by the bounds check in updateBanner.
                            updateBanner(position - 1, adList)
                        }
                    }
                    addOnPageChangeListener(mPageChangeListener!!)
                }
            }
    }

    /**
     * Stores the show time and reports the exposure of one ad; mAdType must be non-null here.
     */
    private fun updateBanner(position: Int, adList: List<AdInfo>) {
        // 做曝光
        if (adList.size > position && position >= 0) {
            val advert = adList[position]
            AdvertMana.saveShowTimestamp(context, mAdType!!, advert.ad_id)
            // 上报服务器
            AdvertReportMana.reportAdShowEvent(context, null, mAdType!!, advert)
        }
    }

    /**
     * The position is ignored; performClick sends banner taps down the same path as key clicks,
     * which take the index from the pager.
     */
    override fun OnBannerClick(position: Int) {
        performClick()
    }

    private fun handleClick(position: Int, adList: List<AdInfo>) {
        if (position < 0 || adList.size <= position) {
            return
        }
        // Type 1 opens action as a URI, and type 6 hands app details to mAdClickListener; other
        // types do nothing.
        Logger.d(TAG, "AD Jump to url:" + adList[position].action)
        // 点击的是广告图
        if (!TextUtils.isEmpty(adList[position].url) && adList[position].action_type == "1") {// 有此广告入口
            try {
                val uri = Uri.parse(adList[position].action)
                val intent = Intent(Intent.ACTION_VIEW)
                // Needed because context may not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = uri
                context.startActivity(intent)

                // 上报服务器
                AdvertReportMana.reportAdClickEvent(context, null, mAdType!!, adList[position])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (!TextUtils.isEmpty(adList[position].action) && adList[position].action_type == "6" && adList[position].action!!.startsWith("appstore://")) {
            val values = adList[position].action!!.replace("appstore://", "").split("&")
            if (values.isEmpty()) {
                return
            }
            var appId: String? = null
            var packageName: String? = null
            for (v in values) {
                try {
                    val pkg = v.split("=")
                    if (pkg.size == 2) {
                        if ("appId" == pkg[0]) {
                            appId = pkg[1]
                        } else if ("packageName" == pkg[0]) {
                            packageName = pkg[1]
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // The callback runs only when both keys were found, and this branch sends no click
            // report.
            if (appId != null && packageName != null) {
                mAdClickListener?.invoke(appId, packageName)
            }
        }
    }

    /**
     * 当该控件获得/失去焦点时会回调
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // On focus, scrolls an enclosing ScrollView to the top, shows the focus frame and scales
        // the card by 1.05; losing focus undoes the frame and scale.
        if (gainFocus) {
            scrollToTop()
            setBackgroundResource(R.mipmap.bg_rectangle_focus)
            mAnimationUtil.scale(this, 1.05F)
        } else {
            setBackgroundResource(0)
            mAnimationUtil.scaleBack(this, 1.05F)
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    // 悬停状态改变时回调
    override fun onHoverChanged(hovered: Boolean) {
        // When an mBanner view is found, both the hover effects and super.onHoverChanged are
        // skipped.
        if (findViewById<Banner>(R.id.mBanner) != null) {
            return
        }
        if (hovered) {
            scrollToTop()
            setBackgroundResource(R.mipmap.bg_rectangle_focus)
            mAnimationUtil.scale(this, 1.05F)
        } else {
            setBackgroundResource(0)
            mAnimationUtil.scaleBack(this, 1.05F)
        }
        super.onHoverChanged(hovered)
    }

    private fun scrollToTop() {
        // Only a ScrollView two levels up is scrolled.
        val parent = parent?.parent
        if (parent != null && parent is ScrollView) {
            parent.smoothScrollTo(0, 0)
        }
    }

    fun autoPlayBanner(autoPlay: Boolean) {
        // Does nothing while the view is hidden, that is, while no ads were loaded.
        if (visibility != View.VISIBLE) {
            return
        }
        if (autoPlay) {
            findViewById<Banner>(R.id.mBanner)?.startAutoPlay()
        } else {
            findViewById<Banner>(R.id.mBanner)?.stopAutoPlay()
        }
    }

    /**
     * Delivered on the main thread because loadAd changes visibility and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdEvent(adEvent: AdLoadCompleteEvent) {
        loadAd(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEventBus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEventBus()
    }

    private fun registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first; the view gets reloads only while attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
