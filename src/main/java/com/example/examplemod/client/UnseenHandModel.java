/*
 * Builds and poses the hand mesh for an UnseenHandEntity. createBodyLayer defines a chain of arm
 * boxes, each nested in the one before, plus a palm holding five fingers of three nested joints;
 * the constructor looks the parts up by the same names, so the names in both places must match.
 * setup reads the entity's grip, curl, root flag and arm length for a partial tick and sets
 * visibility, scale, offsets and rotations, then renderToBuffer draws the whole part tree. In root
 * mode the palm and fingers are hidden and only the arm is posed.
 */
package com.example.examplemod.client;

import com.example.examplemod.UnseenHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Procedural, variable-reach hand: a tapered arm of {@link #SEGMENTS} chained
 * boxes and a wide palm with five three-jointed fingers.
 *
 * <ul>
 *   <li><b>Curl</b> — bends the arm into an arc and adds a slight sway.</li>
 *   <li><b>Grip</b> — closes the fingers, outer joints more.</li>
 *   <li><b>Palm</b> — small idle wobble that calms as the grip closes.</li>
 * </ul>
 * Root hands show only the arm.
 */
public class UnseenHandModel extends EntityModel<UnseenHandEntity> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(ResourceLocation.tryParse("returnbydeath:unseen_hand"), "main");

    /**
     * Arm shape in model units (1/16 block): number of segments, length of each, and box thickness
     * at the anchor end and toward the far end.
     */
    private static final int SEGMENTS = 20;
    private static final float SEG_LEN = 8.0F;
    private static final float ARM_THICK_NEAR = 9.0F;
    private static final float ARM_THICK_FAR = 3.5F;

    private static final int FINGERS = 5;
    /** Palm plate tilt (radians). */
    private static final float PALM_PITCH = 1.2217F; // ~70 deg

    /**
     * Extra bend in degrees at full grip; per joint it is scaled by 0.55, 1.0 and 1.45 from base
     * to tip.
     */
    private static final float BEND_FINGER = 30.0F;
    private static final float BEND_THUMB = 22.0F;

    /** Relaxed pose (degrees, X bend at each joint). */
    private static final float[][] REST = {
            {0.0F, -30.0F, -32.5F},    // index
            {0.0F, -5.0F, -52.5F},     // middle
            {0.0F, -7.5F, -40.0F},     // ring
            {0.0F, -7.5F, -35.0F},     // pinky
            {-7.5F, -27.5F, -40.0F},   // thumb — yaw 38 outward splay
    };

    /**
     * Joint lengths from base to tip; each later joint is offset by the previous length so it
     * starts at the previous joint's tip.
     */
    private static final float[] JOINT_LEN = {9.0F, 7.0F, 6.0F};
    /** Back-extension of the later joints so bent joints leave no gap. */
    private static final float JOINT_OVERLAP = 2.2F;

    private final ModelPart root;
    private final ModelPart[] seg = new ModelPart[SEGMENTS];
    private final ModelPart palm;
    private final ModelPart[][] joint = new ModelPart[FINGERS][3];

    public UnseenHandModel(ModelPart root) {
        this.root = root;
        // Follows the nesting built in createBodyLayer: seg0 is a child of arm and each later
        // segment a child of the one before.
        ModelPart parent = root.getChild("arm");
        for (int i = 0; i < SEGMENTS; i++) {
            seg[i] = parent.getChild("seg" + i);
            parent = seg[i];
        }
        this.palm = root.getChild("palm");
        for (int f = 0; f < FINGERS; f++) {
            // The last finger index is named thumb and the others f0 to f3, matching the addFinger
            // calls.
            String n = (f == FINGERS - 1) ? "thumb" : "f" + f;
            ModelPart base = palm.getChild(n);
            joint[f][0] = base.getChild(n + "_a");
            joint[f][1] = joint[f][0].getChild(n + "_b");
            joint[f][2] = joint[f][1].getChild(n + "_c");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();

        PartDefinition parent = r.addOrReplaceChild("arm",
                CubeListBuilder.create(), PartPose.ZERO);
        for (int i = 0; i < SEGMENTS; i++) {
            // Thickness tapers linearly: seg0 is 9.0 wide, seg10 is 6.25 and seg19 is 3.775;
            // ARM_THICK_FAR itself is not reached because i / SEGMENTS stops at 0.95.
            float w = Mth.lerp(i / (float) SEGMENTS, ARM_THICK_NEAR, ARM_THICK_FAR);
            // Each box runs SEG_LEN along -Z from its origin and each later segment is offset by
            // -SEG_LEN, so segments join end to end; setup rewrites these offsets every frame.
            parent = parent.addOrReplaceChild("seg" + i,
                    CubeListBuilder.create().texOffs(0, 0)
                            .addBox(-w / 2F, -w / 2F, -SEG_LEN, w, w, SEG_LEN),
                    PartPose.offset(0.0F, 0.0F, i == 0 ? 0.0F : -SEG_LEN));
        }

        PartDefinition palm = r.addOrReplaceChild("palm",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-10.0F, -3.0F, -2.0F, 20.0F, 6.0F, 14.0F,
                                new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, PALM_PITCH, 0.0F, 0.0F));

        // Arguments are position, yaw in degrees, three joint widths and three rest angles in
        // degrees that repeat the REST rows; the middle and tip widths are 0.78 and 0.56 of the
        // base width.
        addFinger(palm, "f0", 7.5F, 0.0F, 8.0F, 0.0F, 4.2F, 3.276F, 2.352F, 0.0F, -30.0F, -32.5F);
        addFinger(palm, "f1", 2.6F, 0.0F, 8.0F, 0.0F, 4.6F, 3.588F, 2.576F, 0.0F, -5.0F, -52.5F);
        addFinger(palm, "f2", -2.6F, 0.0F, 8.0F, 0.0F, 4.3F, 3.354F, 2.408F, 0.0F, -7.5F, -40.0F);
        addFinger(palm, "f3", -7.5F, 0.0F, 8.0F, 0.0F, 3.4F, 2.652F, 1.904F, 0.0F, -7.5F, -35.0F);
        addFinger(palm, "thumb", 9.5F, 0.0F, 2.0F, 38.0F, 4.6F, 3.588F, 2.576F, -7.5F, -27.5F, -40.0F);

        // Texture space of 64 by 64; every box uses offset 0,0.
        return LayerDefinition.create(mesh, 64, 64);
    }

    private static void addFinger(PartDefinition palm, String name, float x, float y, float z,
                                  float yaw, float wa, float wb, float wc,
                                  float ra, float rb, float rc) {
        float[] w = {wa, wb, wc};
        float[] rest = {ra, rb, rc};
        PartDefinition parent = palm.addOrReplaceChild(name, CubeListBuilder.create(),
                PartPose.offsetAndRotation(x, y, z, 0.0F, yaw * Mth.DEG_TO_RAD, 0.0F));
        String[] suffix = {"_a", "_b", "_c"};
        for (int j = 0; j < 3; j++) {
            // Joints after the first reach JOINT_OVERLAP back past their origin into the previous
            // joint, so a bent knuckle shows no gap.
            float back = (j == 0) ? 0.0F : JOINT_OVERLAP;
            parent = parent.addOrReplaceChild(name + suffix[j],
                    CubeListBuilder.create().texOffs(0, 0)
                            .addBox(-w[j] / 2F, -w[j] / 2F, -back, w[j], w[j], JOINT_LEN[j] + back,
                                    new CubeDeformation(0.0F)),
                    PartPose.offsetAndRotation(0.0F, 0.0F, j == 0 ? 0.0F : JOINT_LEN[j - 1],
                            rest[j] * Mth.DEG_TO_RAD, 0.0F, 0.0F));
        }
    }

    /**
     * Left empty; the pose comes from setup, which takes a partial tick and has to run before each
     * render.
     */
    @Override
    public void setupAnim(UnseenHandEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
    }

    public void setup(UnseenHandEntity entity, float partialTick) {
        float grip = entity.grip(partialTick);
        float curl = entity.getCurl();
        boolean rootMode = entity.isRoot();
        // Root hands have no palm.
        palm.visible = !rootMode;

        float t = entity.tickCount + partialTick;
        // h is the curl used as an angle in radians, with an 8% wobble whose phase is offset by
        // the entity id.
        float h = curl * (1.0F + 0.08F * Mth.sin(t * 0.05F + entity.getId()));
        float L = (float) entity.armLength(partialTick) * 16.0F;
        // Bending an arc through a total turn of 2h makes its chord shorter by sin(h)/h, so L is
        // lengthened by h/sin(h) to keep the tip at the straight-line distance; h = 0.5 gives a
        // factor of about 1.043. Below 0.01 this is skipped, which avoids dividing by a sine near
        // zero.
        if (h > 0.01F) {
            L *= h / Mth.sin(h);
        }
        // Bend per unit of length so the whole arm arcs by the curl angle.
        float kappa = (h > 0.01F) ? (2.0F * h / Math.max(1.0F, L)) : 0.0F;
        // kappa is 2h/L, so the segments together turn by about 2h; tilting the base by -h first
        // makes the arc symmetric, ending back on the straight line.
        root.getChild("arm").xRot = -h;

        // Splits L into full segments and a remainder: L = 50 gives whole 6 and frac 0.25, so
        // segments 0 to 6 are shown with segment 6 at a quarter length; L of 160 or more shows all
        // 20 at full length.
        int whole = Mth.clamp(Mth.floor(L / SEG_LEN), 0, SEGMENTS);
        float frac = Mth.clamp(L / SEG_LEN - whole, 0.0F, 1.0F);
        for (int i = 0; i < SEGMENTS; i++) {
            seg[i].visible = i <= whole;
            // The floor of 0.001 keeps the scale above zero when L falls exactly on a segment
            // boundary.
            seg[i].zScale = (i == whole) ? Math.max(0.001F, frac) : 1.0F;
            if (i > 0) {
                seg[i].z = ((i - 1) == whole) ? -SEG_LEN * frac : -SEG_LEN;
            }
            // Segment 0 adds no bend because the base tilt sits on the arm part; each later
            // segment turns by kappa times its length.
            seg[i].xRot = (i == 0) ? 0.0F : kappa * SEG_LEN;
            // Root hand: slow horizontal wander; timer hand: small curl-driven sway.
            seg[i].yRot = rootMode
                    ? (0.1F * (1.0F - Math.min(curl, 0.8F)) * Mth.sin(t * 0.025F + i * 0.7F + entity.getId()))
                    : (curl * Mth.sin(t * 0.06F + i * 0.5F) * 0.05F);
        }
        if (rootMode) {
            return;
        }

        // Fingers close with the grip, outer joints bending more.
        for (int f = 0; f < FINGERS; f++) {
            boolean isThumb = (f == FINGERS - 1);
            for (int j = 0; j < 3; j++) {
                // Example: at full grip a finger's tip joint bends 30 × 1.45 = 43.5 degrees beyond
                // rest, the thumb's base joint 22 × 0.55 = 12.1.
                float bend = grip * (isThumb ? BEND_THUMB : BEND_FINGER) * (0.55F + 0.45F * j);
                // The bend is subtracted because the rest angles already curl toward negative X
                // rotation.
                joint[f][j].xRot = REST[f][j] * Mth.DEG_TO_RAD - bend * Mth.DEG_TO_RAD;
            }
        }

        // The palm wobble shrinks to 30% of its amplitude at full grip.
        palm.zRot = Mth.sin(t * 0.12F) * 0.06F * (1.0F - grip * 0.7F);
        palm.xRot = PALM_PITCH + Mth.sin(t * 0.09F) * 0.04F * (1.0F - grip * 0.7F);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light,
                               int overlay, int color) {
        root.render(pose, buffer, light, overlay, color);
    }
}
