package com.oppo.cdo.card.theme.dto.component;

/**
 * Base of a component's logic data; each component type keeps its own props in a subclass.
 */
public class CompProps {
}
