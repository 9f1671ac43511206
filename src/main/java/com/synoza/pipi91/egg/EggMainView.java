/*
 * Runs one egg-smashing round at a time: a tap or autoBrokeEgg plays the Lottie hammer, whose
 * start sends the hit request and whose end starts the egg-breaking frame animation. The network
 * reply and the frame animation can finish in either order. So onHitSuccess and the frame
 * listener's onEnd each check whether the other has already happened, through eggGiftEntity and
 * hasResult, before calling showGiftAnimate. That method reports the gift to the callback and then
 * scales and fades the gift image. When it ends, it clears hitEggIng and either plays the hammer
 * again in auto mode or re-enables taps. Taps do nothing until setEggData has run and the view is
 * attached.
 */
package com.synoza.pipi91.egg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.egg.entity.EggGiftEntity;
import com.synoza.pipi91.egg.entity.EggJoinEntity;

/**
 * 锤砸金蛋view
 */
public class EggMainView extends ConstraintLayout {
    public EggMainView(Context context) {
        this(context, null);
    }

    public EggMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and the egg image is set once,
     * whichever constructor the inflater calls.
     */
    public EggMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Assigned by ButterKnife.bind in initView from the inflated layout; the egg image is also the
     * tap target that calls onViewClicked.
     */
    @BindView(R.id.img_egg_broke)
    AnimationImageView imgEggBroke;
    @BindView(R.id.egg_gift)
    ImageView eggGift;
    @BindView(R.id.img_hammer_animator)
    LottieAnimationView imgHammerAnimator;

    /**
     * Sent with each hit request; it stays null until setEggData.
     */
    private String roomId;

    // 是否连续自动砸蛋
    private boolean autoHit = false;
    // 是否正在砸蛋中
    private boolean hitEggIng = false;
    // 是否有砸蛋结果
    private boolean hasResult = false;
    // 是否已经销毁view
    private boolean isDetachWindow = true;
    /**
     * Holds the hammer count checked before each hit; showGiftAnimate overwrites that count with
     * the one from the latest result.
     */
    private EggJoinEntity eggJoinEntity;
    /**
     * Result of the current round; it is cleared when the hammer starts and filled by
     * onHitSuccess.
     */
    private EggGiftEntity eggGiftEntity;
    private OnCallBack mCallback;
    /**
     * The latest gift animation, kept so that detach and release can cancel it.
     */
    private AnimatorSet animator;

    private void initView(Context context) {
        inflate(context, R.layout.view_egg_main_view, this);
        // Must follow inflate, because binding looks up the views the layout has just added.
        ButterKnife.bind(this);
        // 初始化蛋的状态
        changeEggStatus(EggType.NORMAR);
        // When the frames end before the reply arrives, hasResult becomes true so that
        // onHitSuccess shows the gift later; when the reply came first, the gift is shown here.
        imgEggBroke.setAnimationListener(new AnimationImageView.OnFrameAnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                if (eggGiftEntity != null)
                    showGiftAnimate();
                hasResult = true;
            }
        });

        imgHammerAnimator.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at hammer start, so taps and auto calls made during the round do not play
                // another hammer.
                hitEggIng = true;
                imgHammerAnimator.setVisibility(VISIBLE);
                // Clearing last round's gift and hasResult makes both arrival checks start fresh
                // for this round.
                eggGiftEntity = null;
                hasResult = false;
                // 请求砸蛋
                EggUtils.requestHitEgg(context, roomId, new EggUtils.OnHitEggListener() {
                    @Override
                    public void onFailure(String msgStr) {
                        // A failed request ends the round here: the frames stop, the busy flag
                        // clears and taps are enabled again.
                        imgEggBroke.cancel();
                        hitEggIng = false;
                        imgEggBroke.setEnabled(true);
                    }

                    @Override
                    public void onHitSuccess(EggGiftEntity entity) {
                        eggGiftEntity = entity;
                        // If the frames have already ended, hasResult is true and the gift is
                        // shown now; otherwise the frame listener's onEnd shows it.
                        if (hasResult)
                            showGiftAnimate();
                    }
                });

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The egg frames start only after the hammer animation finishes, so the egg breaks
                // after the swing.
                imgHammerAnimator.setVisibility(GONE);
                // 启动砸蛋动画
                imgEggBroke.startAnimation();
            }
        });

    }

    @OnClick(R.id.img_egg_broke)
    public void onViewClicked() {
        // Before setEggData there is no data, so taps do nothing.
        if (eggJoinEntity == null)
            return;
        // 判断是否还有锤子
        if (eggJoinEntity.getHas_num() <= 0) {
            ToastUtils.showToast("锤子数量不足,请购买");
            return;
        }

        // 如果砸蛋效果view已经销毁,优先离场
        if (isDetachWindow)
            return;

        // hitEggIng is cleared only when the gift animation ends or the hit request fails, so taps
        // during a round never start a second hammer.
        if (!hitEggIng) {
            // 开始转圈圈,需要等到转圈圈动画结束后才开始砸蛋
            imgHammerAnimator.playAnimation();
        }

    }

    /**
     * 设置房间和砸蛋数据
     */
    public void setEggData(String roomId, EggJoinEntity eggJoinEntity) {
        this.roomId = roomId;
        // egg_status 1 gives SUPER and the alternate frames; any other value goes through
        // EggType.valueOf to NORMAR or null, and both use the normal frames.
        this.eggJoinEntity = eggJoinEntity;
        // 初始化蛋的状态
        changeEggStatus(EggType.valueOf(eggJoinEntity.getEgg_status()));
    }

    /**
     * 改变蛋的状态
     */
    public void changeEggStatus(EggType eggType) {
        // Only SUPER picks the alternate frames; NORMAR and null both fall to the else branch.
        if (eggType == EggType.SUPER) {
            imgEggBroke.setImageResource(R.drawable.egg_broke_animate_change);
        } else {
            imgEggBroke.setImageResource(R.drawable.egg_broke_animate);
        }
    }

    /**
     * 显示砸蛋结果动画
     */
    public void showGiftAnimate() {
        // Internal callers reach here only with a gift set, so this branch serves direct outside
        // calls.
        if (eggGiftEntity == null) {
            ToastUtils.showToast("什么都没有砸到");
            return;
        }

        // 冗余更新下数据
        eggJoinEntity.setHas_num(eggGiftEntity.getHas_num());

        // The callback runs before the detach check, so the owner still gets the result after the
        // view is gone.
        if (mCallback != null)
            mCallback.onHitEggResult(eggGiftEntity);

        // 砸蛋结果显示平台已经销毁
        if (isDetachWindow)
            return;

        // The glow background sits behind the gift image that Glide loads from the result.
        eggGift.setBackgroundResource(R.drawable.egg_motionlight);
        Glide.with(getContext()).load(eggGiftEntity.getImage()).into(eggGift);

        // Scale grows from 0 to full size, holds, then shrinks to half, while alpha fades only in
        // the last step; over 1400 ms, each of the three steps takes about 467 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(eggGift, View.SCALE_X, new float[]{0.0f, 1.0f, 1.0f, 0.5f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(eggGift, View.SCALE_Y, new float[]{0.0f, 1.0f, 1.0f, 0.5f});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(eggGift, View.ALPHA, new float[]{1.0f, 1.0f, 1.0f, 0.0f});

        animator = new AnimatorSet();
        // 几个动画效果同时执行
        animator.playTogether(animatorX, animatorY, alphaAnimator);

        // 设置动画执行时间
        animator.setDuration(1400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                eggGift.setVisibility(VISIBLE);
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Clearing hitEggIng here is what lets the next tap or auto round start.
                hitEggIng = false;
                eggGift.setVisibility(GONE);
                imgEggBroke.cancel();

                // 检查下锤子是否足够
                if (autoHit && !isDetachWindow && eggGiftEntity != null && eggGiftEntity.getHas_num() > 0) {
                    // 连续自动砸蛋  而且动画执行完毕后有锤子  继续砸
                    imgHammerAnimator.playAnimation();
                } else {
                    // 支持再次点击
                    imgEggBroke.setEnabled(true);
                }
            }
        });
        animator.start();

    }

    /**
     * 自动砸蛋
     */
    public void autoBrokeEgg(boolean state) {
        if (eggJoinEntity == null)
            return;

        // 判断是否还有锤子
        if (eggJoinEntity.getHas_num() <= 0) {
            ToastUtils.showToast("锤子数量不足,请购买");
            return;
        }
        // Set only after both checks pass, so an early return leaves the previous mode in place.
        autoHit = state;
        // 如果状态需要自动砸蛋  先暂停用户点击
        if (autoHit)
            imgEggBroke.setEnabled(false);
        // When a round is already running, the new mode takes effect when that round's gift
        // animation ends.
        if (!hitEggIng) {
            // 开始转圈圈,需要等到转圈圈动画结束后才开始砸蛋
            imgHammerAnimator.playAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isDetachWindow starts true, so taps are ignored until this runs.
        isDetachWindow = false;
    }

    // 组件销毁时,停止动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag also makes a late result skip the gift animation after reporting it to the
        // callback.
        isDetachWindow = true;
        if (imgHammerAnimator != null)
            imgHammerAnimator.cancelAnimation();
        if (animator != null)
            animator.cancel();
    }

    /**
     * 释放动画资源
     */
    public void release() {
        // Cancels the same two animations as detach but leaves isDetachWindow unchanged.
        if (imgHammerAnimator != null)
            imgHammerAnimator.cancelAnimation();
        if (animator != null)
            animator.cancel();
    }

    public void setOnCallBack(OnCallBack callBack) {
        mCallback = callBack;
    }

    /**
     * Receives each round's gift after the stored hammer count has been updated.
     */
    public interface OnCallBack {

        void onHitEggResult(EggGiftEntity eggGiftEntity);
    }
}
