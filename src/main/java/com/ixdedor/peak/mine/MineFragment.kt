/*
 * Shows a settings screen where the user picks altitude, coordinate and pressure units and can
 * open an about page. Each choice is stored through UnitSettings, and the button highlights are
 * painted from those stored values. When the views are set up, the top cover is sized to the
 * status bar, every unit row is painted from the saved settings, and then the tap handlers are
 * attached. Each tap saves the new value and then repaints only its own row.
 */
package com.ixdedor.peak.mine

import android.graphics.Color
import android.os.Bundle
import com.ixdedor.peak.R
import com.ixdedor.peak.base.fragment.BaseFragment
import com.ixdedor.peak.databinding.FragmentMineBinding
import com.ixdedor.peak.utils.UnitSettings
import top.lormeren.utils.ActivityUtils
import top.lormeren.utils.StatusBarUtils
import top.lormeren.utils.setDebouncedClickListener

class MineFragment : BaseFragment<FragmentMineBinding>() {

    /**
     * Inflates with the fragment's own layoutInflater and no parent container.
     */
    override fun createBinding(): FragmentMineBinding {
        return FragmentMineBinding.inflate(layoutInflater)
    }

    /**
     * Each tap saves the factor first, then repaints from that same factor, so the highlight
     * matches what was stored.
     */
    private fun bindClickListeners() {
        binding.unitsMetre.setDebouncedClickListener {
            UnitSettings.setAltitudeFactor(UnitSettings.METRE_FACTOR)
            setLengthUnit(UnitSettings.METRE_FACTOR)
        }
        binding.unitsFoot.setDebouncedClickListener {
            UnitSettings.setAltitudeFactor(UnitSettings.FOOT_FACTOR)
            setLengthUnit(UnitSettings.FOOT_FACTOR)
        }
        // Enabling the coordinate system counts as the decimal choice, so true highlights
        // unitsFloat and false highlights unitsDo.
        binding.unitsFloat.setDebouncedClickListener {
            UnitSettings.setCoordinateSystemEnabled(true)
            setCoordinateUnit(true)
        }
        binding.unitsDo.setDebouncedClickListener {
            UnitSettings.setCoordinateSystemEnabled(false)
            setCoordinateUnit(false)
        }
        binding.unitsKpa.setDebouncedClickListener {
            UnitSettings.setPressureFactor(UnitSettings.KPA_FACTOR)
            setPressureUnit(UnitSettings.KPA_FACTOR)
        }
        binding.unitsMbar.setDebouncedClickListener {
            UnitSettings.setPressureFactor(UnitSettings.MBAR_FACTOR)
            setPressureUnit(UnitSettings.MBAR_FACTOR)
        }
        binding.unitsAtm.setDebouncedClickListener {
            UnitSettings.setPressureFactor(UnitSettings.ATM_FACTOR)
            setPressureUnit(UnitSettings.ATM_FACTOR)
        }
        binding.unitsMmHg.setDebouncedClickListener {
            UnitSettings.setPressureFactor(UnitSettings.MMHG_FACTOR)
            setPressureUnit(UnitSettings.MMHG_FACTOR)
        }
        // Opens AboutActivity from the hosting activity; nothing is stored or repainted.
        binding.itemAboutUs.setDebouncedClickListener {
            ActivityUtils.startActivity(activity, AboutActivity::class.java)
        }
    }

    private fun adjustTopHeight() {
        // While hostContext is null the cover keeps the height it was given in its layout.
        hostContext?.let {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(it)
            // Setting the cover's height to the status bar height pushes the content below the
            // status bar.
            binding.statusBarCoverView.layoutParams.height = statusBarHeight
        }
    }

    /**
     * Any factor other than exactly METRE_FACTOR highlights the foot button.
     */
    private fun setLengthUnit(units: Float) {
        val isMetre = units == UnitSettings.METRE_FACTOR
        binding.unitsMetre.setBackgroundResource(
            if (isMetre) R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsMetre.setTextColor(
            if (isMetre) Color.WHITE else Color.BLACK
        )

        // The foot button mirrors the metre button, so exactly one of the two is highlighted for
        // any factor.
        binding.unitsFoot.setBackgroundResource(
            if (isMetre) R.drawable.shape_mine_bg_right else R.drawable.shape_main_color_right
        )
        binding.unitsFoot.setTextColor(
            if (isMetre) Color.BLACK else Color.WHITE
        )
    }

    /**
     * Because the argument is a Boolean, exactly one of the two coordinate buttons is always
     * highlighted.
     */
    private fun setCoordinateUnit(isDecimal: Boolean) {
        binding.unitsFloat.setBackgroundResource(
            if (isDecimal) R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsFloat.setTextColor(
            if (isDecimal) Color.WHITE else Color.BLACK
        )

        binding.unitsDo.setBackgroundResource(
            if (isDecimal) R.drawable.shape_mine_bg_right else R.drawable.shape_main_color_right
        )
        binding.unitsDo.setTextColor(
            if (isDecimal) Color.BLACK else Color.WHITE
        )
    }

    /**
     * Exact float equality works only for the UnitSettings factors saved in bindClickListeners; a
     * different value highlights no button. The end buttons use left or
     * right shapes and the middle ones use plain colours, so they read as one segmented row.
     */
    private fun setPressureUnit(units: Float) {
        // KPa
        binding.unitsKpa.setBackgroundResource(
           if(units == UnitSettings.KPA_FACTOR)R.drawable.shape_main_color_left else R.drawable.shape_mine_bg_left
        )
        binding.unitsKpa.setTextColor(
            if(units == UnitSettings.KPA_FACTOR) Color.WHITE else Color.BLACK
        )

        // mbar
        binding.unitsMbar.setBackgroundResource(
            if(units == UnitSettings.MBAR_FACTOR)R.color.main_color else R.color.mine_bg
        )
        // If units equals MBAR_FACTOR, only this middle segment turns main_color with white text;
        // kPa and mmHg keep their rounded mine_bg shapes and atm keeps mine_bg.
        binding.unitsMbar.setTextColor(
            if(units == UnitSettings.MBAR_FACTOR) Color.WHITE else Color.BLACK
        )

        // atm
        binding.unitsAtm.setBackgroundResource(
            if(units == UnitSettings.ATM_FACTOR)R.color.main_color else R.color.mine_bg
        )
        binding.unitsAtm.setTextColor(
            if(units == UnitSettings.ATM_FACTOR) Color.WHITE else Color.BLACK
        )

        // mmHg
        binding.unitsMmHg.setBackgroundResource(
            if(units == UnitSettings.MMHG_FACTOR)R.drawable.shape_main_color_right else R.drawable.shape_mine_bg_right
        )
        binding.unitsMmHg.setTextColor(
            if(units == UnitSettings.MMHG_FACTOR) Color.WHITE else Color.BLACK
        )
    }

    /**
     * Reads the stored settings and paints all three rows. Only initViews calls this, so a setting
     * changed elsewhere shows here only after the views are set up again.
     */
    private fun refreshUnits() {
        // The altitude unit's units value is passed on as the factor that setLengthUnit compares
        // against METRE_FACTOR.
        setLengthUnit(UnitSettings.getAltitudeUnit().units)
        setCoordinateUnit(UnitSettings.isCoordinateSystemEnabled())
        setPressureUnit(UnitSettings.getPressureUnit().units)
    }

    /**
     * Every row is painted from stored values before any listener is attached, so the first tap
     * always starts from a highlight that matches the saved setting.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        adjustTopHeight()
        refreshUnits()
        bindClickListeners()
    }
}
