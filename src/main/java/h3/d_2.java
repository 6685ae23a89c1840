package h3;

import w5.r_2;

public final class d_2 extends r_2 {
        @Override
        public void g(k_2 shapePath, float interpolation, float radius) {
                shapePath.f(interpolation * radius, 180.0F, 90.0F);
                double sin = Math.sin(Math.toRadians(90.0F));
                double scaledRadius = (double) radius * (double) interpolation;
                float x = (float) (sin * scaledRadius);
                sin = Math.sin(Math.toRadians(0.0F));
                shapePath.e(x, (float) (sin * scaledRadius));
        }
}
