/*
 * Animates a list of flakes, each drawn as a rotated rounded rectangle. An infinitely repeating
 * ValueAnimator serves only as a per-frame tick: each tick moves every flake by the wall-clock
 * time since the previous tick and then requests a redraw. Flakes exist only after addFlakes is
 * called. The animator starts when the view is attached and is cancelled when it is detached.
 * prevTime is reset on attach so that the first step does not jump.
 */
package com.wellebex.ticket.sichuan.view.flake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.wellebex.InternetSaleTicket.sichuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Red packets falling and turning over the coupon popup, for as long as the view is attached.
 */
public class FlakeView extends View {

    private static class Flake {
        float x;          // share of the view width, 0..1
        float y;          // px from the top
        /**
         * Rotation is in degrees, as canvas.rotate expects; rotationSpeed is in degrees per
         * second.
         */
        float rotation;
        float speed;      // px per second
        float rotationSpeed;
    }

    private final List<Flake> flakes = new ArrayList<Flake>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF packet = new RectF();
    /**
     * The packet size is 24 dp in pixels; for example, density 3 gives 72 px. Each packet is size
     * wide and 1.4 * size tall.
     */
    private final float size;
    /**
     * The animated 0..1 value is never read, so the 3000 ms duration only sets the repeat period
     * and not the speed of the motion.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long prevTime;

    public FlakeView(Context context) {
        super(context);
        size = getResources().getDisplayMetrics().density * 24;
        paint.setColor(ContextCompat.getColor(context, R.color.flake_packet));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Elapsed real time in seconds; for example, 16 ms gives 0.016 s, so a flake
                // moving at 400 px/s advances 6.4 px.
                float secs = (now - prevTime) / 1000f;
                prevTime = now;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * secs;
                    flake.rotation += flake.rotationSpeed * secs;
                    // A packet that left the bottom starts again above the top.
                    if (flake.y > getHeight()) {
                        // Restarting two sizes above the top makes the packet enter from
                        // off-screen again, at a new random column.
                        flake.y = -size * 2;
                        flake.x = random.nextFloat();
                    }
                }
                invalidate();
            }
        });
    }

    /**
     * Each new flake starts between 2 and 6 sizes above the top, so the flakes enter staggered.
     * The speed is 4 to 12 sizes per second (with a 72 px size, 288 to 864 px/s). The starting
     * tilt is -90 to 90 degrees, and the spin is -45 to 45 degrees per second.
     */
    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            flake.x = random.nextFloat();
            flake.y = -size * 2 - random.nextFloat() * size * 4;
            flake.rotation = random.nextFloat() * 180 - 90;
            flake.speed = size * (4 + random.nextFloat() * 8);
            flake.rotationSpeed = random.nextFloat() * 90 - 45;
            flakes.add(flake);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without this reset, the first tick after attaching would count all the time spent
        // detached and move every flake in one big jump.
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            canvas.save();
            // Moving the origin to the packet's centre makes the rotation turn the packet about
            // its own middle.
            canvas.translate(flake.x * getWidth(), flake.y);
            canvas.rotate(flake.rotation);
            // The rectangle is centred on the origin, with a corner radius of one eighth of size.
            packet.set(-size / 2, -size * 0.7f, size / 2, size * 0.7f);
            canvas.drawRoundRect(packet, size / 8, size / 8, paint);
            canvas.restore();
        }
    }
}
